/*
 * Handles the repeating alarm that MessageService.scheduleRepeat arms about every 240000 ms (four
 * minutes) by calling release on the current callback. When no callback is attached, the alarm
 * does nothing beyond logging. Any other action produces a warning that includes the intent.
 */
package com.quanotor.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class MessageService$4 extends BroadcastReceiver {
   private static final String[] strings;
   final MessageService service;

   static {
      String[] decoded = new String[2];
      for (int index = 0; index < decoded.length; index++) {
         decoded[index] = decode("");
      }
      strings = decoded;
   }

   // Strings are stored XOR-obfuscated and decoded once at class load.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int index = 0; chars.length > index; index++) {
         int key;
         switch (index % 5) {
            case 0:
               key = 111;
               break;
            case 1:
               key = 37;
               break;
            case 2:
               key = 41;
               break;
            case 3:
               key = 119;
               break;
            default:
               key = 45;
               break;
         }
         chars[index] = (char) (key ^ chars[index]);
      }
      return yo.ApplyYou(new String(chars).intern());
   }

   MessageService$4(MessageService service) {
      this.service = service;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if (MessageService.getAlarmAction().equals(intent.getAction())) {
         // Logs true when no callback is attached, which is the case before initialize has stored
         // one and after stopThread clears it.
         Log.i(strings[1] + (MessageService.getCallback(this.service) == null));
         if (MessageService.getCallback(this.service) == null) {
            return;
         }

         MessageService.getCallback(this.service).release();
         // With Config.flag at zero, handling stops here; otherwise control also reaches the
         // warning below.
         if (Config.flag == 0) {
            return;
         }
      }

      Log.w(strings[0] + intent);
   }
}
