/*
 * Handler callback that treats any message it receives as a timeout: it logs a fixed error tag and
 * reports the failure to its ConnectionThread through handleErrorFor.
 */
package com.quanotor.messaging;

import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class TimeoutCallback implements Handler.Callback {

   private static final String logTag;
   final ConnectionThread connection;

   TimeoutCallback(ConnectionThread connection) {
      this.connection = connection;
   }

   /**
    * Returning true marks the message as handled, so the owning Handler's own handleMessage is not
    * called for it.
    */
   @Override
   public boolean handleMessage(Message message) {
      Log.e(logTag);
      ConnectionThread.handleErrorFor(this.connection);
      return true;
   }

   static {
      // The tag is built once at class load: each character is XORed with one of five keys chosen
      // by its index modulo 5, and the result is passed to yo.ApplyYou.
      char[] chars = "".toCharArray();

      for(int i = 0; chars.length > i; ++i) {
         char c = chars[i];
         int key = 0;
         switch(i % 5) {
         case 0:
            key = 7;
            break;
         case 1:
            key = 14;
            break;
         case 2:
            key = 100;
            break;
         case 3:
            key = 9;
            break;
         default:
            key = 18;
         }

         chars[i] = (char)(c ^ key);
      }

      logTag = yo.ApplyYou((new String(chars)).intern());
   }
}
