/*
 * Connects the app to its messaging service. On connect it logs, turns messaging off, stores the
 * service taken from the binder and starts it with the current user's jabber ID, the session key
 * and the app instance. On disconnect it logs, turns messaging off and clears the stored service.
 * The two log messages come from a table filled once in the static initializer.
 */
package com.quanotor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvedor.util.Log;
import com.quanotor.messaging.MessageService;
import com.quanotor.messaging.MessageServiceBinder;

final class MessageServiceConnection implements ServiceConnection {
   /**
    * Index 0 is logged on connect, and index 1 on disconnect.
    */
   private static final String[] labels;

   static {
      // Decodes the masked string table
      String[] result = new String[2];
      String encoded = "";
      int step = -1;
      String[] target = result;
      int index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            byte key;
            switch(pos % 5) {
            case 0:
               key = 107;
               break;
            case 1:
               key = 24;
               break;
            case 2:
               key = 60;
               break;
            case 3:
               key = 71;
               break;
            default:
               key = 44;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String interned = (new String(chars)).intern();
         String decoded = jo.yousef.whatsapp.yo.ApplyYou(interned);
         // step starts at -1, so the first pass stores entry 0 through the default branch, and the
         // second pass stores entry 1, publishes the array and ends the loop.
         switch(step) {
         case 0:
            result[index] = decoded;
            labels = target;
            break decode;
         default:
            result[index] = decoded;
            decoded = "";
            step = 0;
            index = 1;
            target = result;
            encoded = decoded;
         }
      }
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      Log.i(labels[0]);
      App.setMessagingEnabled(false);
      // The binder must be a MessageServiceBinder, or the cast throws.
      MessageService service = ((MessageServiceBinder)binder).getService();
      App.setMessageService(service);
      // The service is read back through App.getMessageService, so this call must come after
      // setMessageService; App.currentUser must also be set here.
      App.getMessageService().start(App.currentUser.jabber_id, App.sessionKey, App.instance);
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      Log.i(labels[1]);
      App.setMessagingEnabled(false);
      App.setMessageService((MessageService)null);
   }
}
