/*
 * Click handler that removes a saved Wi-Fi network through WifiManager, saves the configuration,
 * disconnects, and then finishes the owning CaptivePortalActivity. The networkId and ssid captured
 * at construction drive the removal and appear in every log line. Labels and the system service
 * name are read from the string table that the static initializer fills. Class initialization
 * guarantees the table is complete before onClick can run.
 */
package com.quanotor.messaging;

import android.net.wifi.WifiManager;
import android.view.View;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class ForgetNetworkListener implements View.OnClickListener {
   final int networkId;
   private static final String[] strings;

   // XOR-decodes the string table
   static {
      String[] table = new String[9];
      String encoded = "";
      // State picks which slot the current pass fills. The first pass, at -1, goes to the default
      // branch, which fills slot 0 and moves state to 0. Each later case fills the slot held in
      // index, then advances index and state by one.
      byte state = -1;
      String[] target = table;
      byte index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            // The XOR key repeats every five characters, chosen by the position modulo 5.
            switch(pos % 5) {
            case 0:
               key = 10;
               break;
            case 1:
               key = 12;
               break;
            case 2:
               key = 71;
               break;
            case 3:
               key = 66;
               break;
            default:
               key = 117;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String interned = (new String(chars)).intern();
         String decoded = yo.ApplyYou(interned);
         switch(state) {
         case 0:
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = table;
            state = 1;
            break;
         case 1:
            target[index] = decoded;
            encoded = "";
            index = 3;
            target = table;
            state = 2;
            break;
         case 2:
            target[index] = decoded;
            encoded = "";
            index = 4;
            target = table;
            state = 3;
            break;
         case 3:
            target[index] = decoded;
            index = 5;
            target = table;
            encoded = "";
            state = 4;
            break;
         case 4:
            target[index] = decoded;
            index = 6;
            encoded = "";
            state = 5;
            target = table;
            break;
         case 5:
            target[index] = decoded;
            index = 7;
            encoded = "";
            state = 6;
            target = table;
            break;
         case 6:
            target[index] = decoded;
            index = 8;
            encoded = "";
            state = 7;
            target = table;
            break;
         case 7:
            target[index] = decoded;
            // Only the final state publishes the table and leaves the loop, so strings is assigned
            // once, after all nine slots are set.
            strings = table;
            break decode;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = table;
            state = 0;
         }
      }
   }

   final String ssid;
   final CaptivePortalActivity activity;

   ForgetNetworkListener(CaptivePortalActivity activity, int networkId, String ssid) {
      this.activity = activity;
      this.networkId = networkId;
      this.ssid = ssid;
   }

   @Override
   public void onClick(View view) {
      Log.i(strings[3] + this.networkId + strings[7] + this.ssid);
      // The service name comes from slot 0 of the table, and the result is cast to WifiManager
      // without a null check.
      WifiManager wifiManager = (WifiManager)this.activity.getSystemService(strings[0]);
      forget: {
         // A failed removal is logged. With Config.flag at zero the labeled block is left, so
         // saveConfiguration is skipped; otherwise saving still runs.
         if (!wifiManager.removeNetwork(this.networkId)) {
            Log.w(strings[5] + this.networkId + strings[8] + this.ssid);
            if (Config.flag == 0) {
               break forget;
            }
         }

         // A failed save is only logged, and the disconnect below runs anyway.
         if (!wifiManager.saveConfiguration()) {
            Log.w(strings[1] + this.networkId + strings[6] + this.ssid);
         }
      }

      // Disconnect runs whether or not removal and saving succeeded.
      if (!wifiManager.disconnect()) {
         Log.w(strings[4] + this.networkId + strings[2] + this.ssid);
      }

      // The activity is finished on every path through onClick that does not throw.
      this.activity.finish();
   }
}
