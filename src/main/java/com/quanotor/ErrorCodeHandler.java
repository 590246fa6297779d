/*
 * Reacts to numeric status codes by logging each one. Code 400 sends message 5 to ChangeNumber's
 * main handler. Code 401 and any other code below 500, except 405 and 409, send message 6. Each of
 * these also deletes the key file and the cache file. Code 405 runs ChangeNumber.mainRunnable
 * instead, 409 does nothing more, and codes from 500 up are only logged.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.ProgressListener;

final class ErrorCodeHandler implements ProgressListener {
   private static final String[] errorMessages;

   @Override
   public void onProgress(int code) {
      int flag = App.debugFlag;
      // The code is logged before the switch, so even codes that no case handles leave a trace.
      Log.e(errorMessages[1] + code);
      // Each case returns unless the flag is set, in which case it runs on into the next one.
      switch(code) {
      // Code 400 alone logs an extra warning and sends message 5 rather than 6.
      case 400:
         Log.w(errorMessages[0]);
         ChangeNumber.getMainHandler().sendEmptyMessage(5);
         IntegrityGuard.deleteKeyFile();
         App.deleteCacheFile();
         if(flag == 0) {
            return;
         }
      case 401:
         ChangeNumber.getMainHandler().sendEmptyMessage(6);
         IntegrityGuard.deleteKeyFile();
         App.deleteCacheFile();
         if(flag == 0) {
            return;
         }
      case 405:
         ChangeNumber.mainRunnable.run();
         if(flag == 0) {
            return;
         }
      case 409:
         if(flag == 0) {
            return;
         }
      default:
         // For example, 403 and 429 reach this branch and take the same cleanup as 401, while 503
         // takes none.
         if(code < 500) {
            ChangeNumber.getMainHandler().sendEmptyMessage(6);
            IntegrityGuard.deleteKeyFile();
            App.deleteCacheFile();
         }
      }
   }

   // Decodes the obfuscated log messages.
   static {
      String[] decoded = new String[2];
      String[] encoded = new String[]{"", ""};

      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         int length = chars.length;

         for(int i = 0; length > i; ++i) {
            char c = chars[i];
            int key;
            switch(i % 5) {
            case 0:
               key = 122;
               break;
            case 1:
               key = 47;
               break;
            case 2:
               key = 80;
               break;
            case 3:
               key = 95;
               break;
            default:
               key = 24;
            }

            chars[i] = (char)(key ^ c);
         }

         decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      }

      errorMessages = decoded;
   }
}
