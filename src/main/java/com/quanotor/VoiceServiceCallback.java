/*
 * Handler callback for the voice service that decides, on message 0, whether the service can stop.
 * Nothing happens during a call. With pending messages a later stop check is scheduled; otherwise
 * the service logs and stops itself. The log tag is built at class load by the same per-position
 * XOR followed by ApplyYou.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class VoiceServiceCallback implements Handler.Callback {
   private static final String logTag;
   final VoiceService service;

   static {
      // XOR-decodes the obfuscated string before handing it to the decoder
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 64;
            break;
         case 1:
            key = 8;
            break;
         case 2:
            key = 59;
            break;
         case 3:
            key = 42;
            break;
         default:
            key = 57;
            break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
   }

   VoiceServiceCallback(VoiceService service) {
      this.service = service;
   }

   @Override
   public boolean handleMessage(Message message) {
      boolean handled = false;
      switch(message.what) {
      case 0:
         // Returns true only for code 0, telling the Handler the message was consumed even when no
         // stop happened.
         handled = true;
         if(!Voip.isInCall()) {
            if(VoiceService.pendingMessageCounter().get() > 0) {
               VoiceService.scheduleStopCheck(this.service);
               // With debugFlag non-zero, the service also stops right after scheduling the check.
               if(App.debugFlag != 0) {
                  Log.i(logTag);
                  this.service.stopSelf();
               }
            } else {
               Log.i(logTag);
               this.service.stopSelf();
            }
         }
      }

      return handled;
   }
}
