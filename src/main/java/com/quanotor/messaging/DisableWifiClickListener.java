/*
 * Turns Wi-Fi off when the user taps this choice in CaptivePortalActivity, then closes the
 * activity. The two texts it needs are built once, when the class loads.
 */
package com.quanotor.messaging;

import android.net.wifi.WifiManager;
import android.view.View;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class DisableWifiClickListener implements View.OnClickListener {

   private static final String[] strings;
   final CaptivePortalActivity activity;

   static {
      String[] encoded = new String[]{"", ""};
      strings = new String[encoded.length];

      // Each entry is rewritten char by char: it is XORed with a key picked by the char's index
      // modulo 5, then passed through yo.ApplyYou and interned.
      for(int n = 0; n < encoded.length; ++n) {
         char[] chars = encoded[n].toCharArray();

         for(int i = 0; chars.length > i; ++i) {
            char c = chars[i];
            int key;
            switch(i % 5) {
            case 0:
               key = 34;
               break;
            case 1:
               key = 94;
               break;
            case 2:
               key = 43;
               break;
            case 3:
               key = 43;
               break;
            default:
               key = 73;
            }

            chars[i] = (char)(c ^ key);
         }

         strings[n] = yo.ApplyYou((new String(chars)).intern());
      }
   }

    DisableWifiClickListener(CaptivePortalActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Log.i(strings[0]);
      // The cast holds only when the name in strings[1] selects the Wi-Fi service. finish() comes
      // after the request, so the activity closes once Wi-Fi has been asked to turn off.
      WifiManager m = (WifiManager)this.activity.getSystemService(strings[1]);
      m.setWifiEnabled(false);
      this.activity.finish();
   }

}
