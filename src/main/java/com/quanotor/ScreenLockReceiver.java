/*
 * Keeps a flag for whether the screen is off and publishes it as a sticky FlagValue on the default
 * EventBus, so late subscribers still get the latest value. register must run first: it listens
 * for two broadcast actions, seeds the flag from PowerManager.isScreenOn, and posts the first
 * value. onReceive then updates the flag and posts again only when it changes.
 */
package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.lanvedor.util.Log;

import de.greenrobot.event.EventBus;
import jo.yousef.whatsapp.yo;

public final class ScreenLockReceiver extends BroadcastReceiver {

   private boolean screenOff;
   private static final String[] strings;

   public void register(Context context) {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(strings[1]);
      intentFilter.addAction(strings[0]);
      context.registerReceiver(this, intentFilter);
      screenOff = !((PowerManager)context.getSystemService(strings[2])).isScreenOn();
      EventBus.getDefault().postSticky(new FlagValue(screenOff));
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // The old value is kept so a repeated broadcast of the same state posts nothing.
      boolean originalState = screenOff;
      check: {
         if(intent.getAction().equals(strings[4])) {
            Log.i(strings[6]);
            screenOff = false;
            // With App.debugFlag zero the second action check is skipped once the first matches.
            if(App.debugFlag == 0) {
               break check;
            }
         }

         if(intent.getAction().equals(strings[5])) {
            Log.i(strings[7]);
            screenOff = true;
         }
      }

      if(screenOff != originalState) {
         EventBus.getDefault().postSticky(new FlagValue(screenOff));
      }

   }

   @Override
   public String toString() {
      return strings[3] + screenOff + "";
   }

   // Decodes the XOR-obfuscated strings
   static {
      String[] encoded = new String[]{"", "", "", "", "", "", "", ""};
      String[] decoded = new String[8];
      // Each string's characters are XORed with five keys chosen by index mod 5, then passed
      // through yo.ApplyYou and interned into strings.
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
            case 0:
               key = 115;
               break;
            case 1:
               key = 118;
               break;
            case 2:
               key = 71;
               break;
            case 3:
               key = 90;
               break;
            default:
               key = 53;
               break;
            }
            chars[i] = (char)(key ^ chars[i]);
         }
         decoded[index] = yo.ApplyYou(new String(chars).intern());
      }
      strings = decoded;
   }
}
