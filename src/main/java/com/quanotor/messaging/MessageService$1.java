/*
 * Receives broadcasts on the service's handler thread and turns two of them into work posted back
 * onto that same thread. The action held in strings[2] posts a MessageServiceStarter, and the
 * service's check action posts a MessageServiceRunnable. An intent that matches neither action
 * ends in a warning that includes the intent.
 */
package com.quanotor.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class MessageService$1 extends BroadcastReceiver {
   private static final String[] strings;
   final MessageService service;

   static {
      String[] decoded = new String[4];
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
               key = 70;
               break;
            case 1:
               key = 35;
               break;
            case 2:
               key = 5;
               break;
            case 3:
               key = 37;
               break;
            default:
               key = 76;
               break;
         }
         chars[index] = (char) (key ^ chars[index]);
      }
      return yo.ApplyYou(new String(chars).intern());
   }

   MessageService$1(MessageService service) {
      this.service = service;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      int counter = Config.flag;
      if (strings[2].equals(intent.getAction())) {
         // Handler.post returns false once the handler thread's looper is quitting, so a broadcast
         // that arrives while the thread is shutting down is only logged.
         if (!MessageService.getHandler(this.service).post(new MessageServiceStarter(this))) {
            Log.w(strings[1] + intent);
         }

         // With Config.flag at zero, handling ends here. With any other value, control continues
         // to the next check and then to the final warning.
         if (counter == 0) {
            return;
         }
      }

      if (MessageService.getCheckAction().equals(intent.getAction())) {
         if (!MessageService.getHandler(this.service).post(new MessageServiceRunnable(this))) {
            Log.w(strings[3] + intent);
         }

         if (counter == 0) {
            return;
         }
      }

      Log.w(strings[0] + intent);
   }
}
