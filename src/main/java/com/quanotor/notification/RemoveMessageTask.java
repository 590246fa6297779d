/*
 * Removes messages from one of a NotificationQueue's per-key message lists when run. With a null
 * message it replaces the key's list with a new empty one. With a message it cuts the list at the
 * first entry whose connection equals the message's connection. When the key has no list, an error
 * naming the key is logged.
 */
package com.quanotor.notification;

import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.List;

import jo.yousef.whatsapp.yo;

class RemoveMessageTask implements Runnable {
   private static final String logTag;
   final NotificationQueue owner;
   final Packet message;
   final String key;

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for (int index = 0; length > index; ++index) {
         char current = chars[index];
         int mask;
         switch (index % 5) {
         case 0:
            mask = 44;
            break;
         case 1:
            mask = 78;
            break;
         case 2:
            mask = 32;
            break;
         case 3:
            mask = 91;
            break;
         default:
            mask = 116;
         }

         chars[index] = (char) (mask ^ current);
      }

      logTag = yo.ApplyYou(new String(chars).intern());
   }

   RemoveMessageTask(NotificationQueue owner, Packet message, String key) {
      this.owner = owner;
      this.message = message;
      this.key = key;
   }

   @Override
   public void run() {
      boolean controlFlowFlag = PopupNotification.controlFlowFlag;
      if (this.message == null) {
         // Swapping in a new ArrayList rather than emptying the old one means anyone still holding
         // the old list keeps its contents.
         NotificationQueue.getMessageLists(this.owner).put(this.key, new ArrayList<>());
         if (!controlFlowFlag) {
            return;
         }
      }

      List queue = (List) NotificationQueue.getMessageLists(this.owner).get(this.key);
      if (queue != null) {
         int size = queue.size();
         int index = 0;
         int matchIndex = -1;

         // Searches from the front and stops at the first match. With [A, B, C, D] and a match at
         // C, the sublist from index 2 is cleared, leaving [A, B]; with no match the list is
         // untouched.
         while (true) {
            search: {
               if (index < size) {
                  if (this.message.connection.equals(((Packet) queue.get(index)).connection)) {
                     if (!controlFlowFlag) {
                        matchIndex = index;
                        break search;
                     }
                     matchIndex = index;
                  }
                  ++index;
                  if (!controlFlowFlag) {
                     continue;
                  }
               }
            }

            // Drop the matching message and everything queued after it
            if (matchIndex > -1) {
               queue.subList(matchIndex, queue.size()).clear();
            }
            if (controlFlowFlag) {
               break;
            }
            return;
         }
      }

      // While the flag is false, this is reached only when no list exists for the key.
      Log.logErrorFormatted(logTag, null, new Object[]{this.key});
   }
}
