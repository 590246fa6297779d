/*
 * Runnable that finishes emailing a conversation once its attachments have been gathered. It first
 * dismisses the callback's progress indicator. If an attachment list exists, it builds a send
 * Intent with type, subject, body and attachments and passes it to DeviceInfo.startEmailChooser; a
 * null list shows a failure message instead. The seven Intent strings come from a table filled
 * once in the static initializer.
 */
package com.quanotor;

import android.content.Intent;

import java.util.ArrayList;

class EmailConversationRunnable implements Runnable {
   /**
    * Holds seven entries used by run: 0 is the type, 1 the action, 2 and 5 text extra keys, 3 a
    * regex stripped from the subject, 4 a suffix, and 6 the attachments extra key.
    */
   private static final String[] labels;
   final ContactFetchRunnable holder;
   final ArrayList attachments;

   static {
      // Decodes the masked string table
      String[] result = new String[7];
      String encoded = "";
      int step = -1;
      String[] target = result;
      int index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each character is XORed with a key picked by its position modulo 5.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            byte key;
            switch(pos % 5) {
            case 0:
               key = 82;
               break;
            case 1:
               key = 25;
               break;
            case 2:
               key = 124;
               break;
            case 3:
               key = 68;
               break;
            default:
               key = 4;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String interned = (new String(chars)).intern();
         String decoded = jo.yousef.whatsapp.yo.ApplyYou(interned);
         // step starts at -1, so the default branch fills index 0 first. Steps 0 to 4 then fill
         // indexes 1 to 5, each setting the index and step for the next pass. Step 5 fills index
         // 6, publishes the array and ends the loop.
         switch(step) {
         case 0:
            result[index] = decoded;
            decoded = "";
            index = 2;
            target = result;
            encoded = decoded;
            step = 1;
            break;
         case 1:
            result[index] = decoded;
            decoded = "";
            index = 3;
            target = result;
            encoded = decoded;
            step = 2;
            break;
         case 2:
            result[index] = decoded;
            decoded = "";
            index = 4;
            target = result;
            encoded = decoded;
            step = 3;
            break;
         case 3:
            result[index] = decoded;
            index = 5;
            target = result;
            encoded = "";
            step = 4;
            break;
         case 4:
            result[index] = decoded;
            index = 6;
            decoded = "";
            step = 5;
            target = result;
            encoded = decoded;
            break;
         case 5:
            result[index] = decoded;
            labels = target;
            break decode;
         default:
            result[index] = decoded;
            decoded = "";
            index = 1;
            target = result;
            encoded = decoded;
            step = 0;
         }
      }
   }

   EmailConversationRunnable(ContactFetchRunnable holder, ArrayList attachments) {
      this.holder = holder;
      this.attachments = attachments;
   }

   @Override
   public void run() {
      this.holder.callback.dismissProgress();
      ArrayList files = this.attachments;
      // A null attachment list skips the email and goes straight to the failure message.
      if(files != null) {
         String subject = App.instance.getString(R.string.email_conversation_subject, this.holder.contactInfo.getDisplayName(this.holder.activity));
         // The display-name subject goes through replaceAll with entry 3 as the regular
         // expression, then entry 4 is appended. This altered text feeds the body, while the
         // subject extra gets the unaltered string.
         String trimmedSubject = subject.replaceAll(labels[3], "") + labels[4];
         Intent intent = new Intent(labels[1]).setType(labels[0])
               .putExtra(labels[5], App.instance.getString(R.string.email_conversation_subject, this.holder.contactInfo.getDisplayName(this.holder.activity)))
               .putExtra(labels[2], App.instance.getString(R.string.email_conversation_body, trimmedSubject))
               .putParcelableArrayListExtra(labels[6], this.attachments);
         // The chooser title comes from the activity's send_conversation_via string.
         DeviceInfo.startEmailChooser(intent, this.holder.activity, this.holder.callback,
               this.holder.activity.getString(R.string.send_conversation_via));
         // With App.DBG zero the method ends after launching the chooser; otherwise it also shows
         // the failure message.
         if(App.DBG == 0) {
            return;
         }
      }

      this.holder.callback.showMessage(R.string.email_conversation_failed);
   }
}
