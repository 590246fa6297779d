/*
 * Handles the one-shot timeout alarm that MessageService.scheduleTimeout arms 600000 ms (ten
 * minutes) ahead. If push registration is no longer needed, the timer is cancelled and the connect
 * flag recomputed. During an active call, the timer is re-armed and the callback released.
 * Otherwise, an existing callback has its suspension lifted. Other actions are logged as warnings.
 */
package com.quanotor.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;
import com.quanotor.App;

import jo.yousef.whatsapp.yo;

class MessageService$3 extends BroadcastReceiver {
   private static final String[] strings;
   final MessageService service;

   static {
      String[] decoded = new String[3];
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
               key = 12;
               break;
            case 1:
               key = 26;
               break;
            case 2:
               key = 19;
               break;
            case 3:
               key = 114;
               break;
            default:
               key = 93;
               break;
         }
         chars[index] = (char) (key ^ chars[index]);
      }
      return yo.ApplyYou(new String(chars).intern());
   }

   MessageService$3(MessageService service) {
      this.service = service;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      int counter = Config.flag;
      if (MessageService.getTimerAction().equals(intent.getAction())) {
         Log.i(strings[2]);
         // The branches run in order, and with Config.flag at zero the first one that applies ends
         // the method.
         if (!App.needsPushRegistration(this.service)) {
            MessageService.cancelTimerOf(this.service);
            MessageService.refreshConnectFlagOf(this.service);
            if (counter == 0) {
               return;
            }
         }

         if (Voip.isCallActive()) {
            // This only re-arms the ten-minute timeout if its PendingIntent still exists, so a
            // cancelled timer stays cancelled while the call runs.
            MessageService.rescheduleIfPendingOf(this.service);
            MessageService.getCallback(this.service).release();
            if (counter == 0) {
               return;
            }
         }

         // Reached while registration is still needed and no call is active. Clearing the
         // suspension set by setNetworkType or setConnectRequested lets the connection proceed.
         if (MessageService.getCallback(this.service) != null) {
            MessageService.getCallback(this.service).setSuspended(false);
            if (counter == 0) {
               return;
            }
         }

         // Reached only when no callback is attached yet.
         Log.i(strings[0]);
         if (counter == 0) {
            return;
         }
      }

      Log.w(strings[1] + intent);
   }
}
