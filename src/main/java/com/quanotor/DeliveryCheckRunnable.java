/*
 * Runnable that reads the current registration id from the app helper and compares it with an
 * expected value. In either case it posts a MessageSendTask to the app handler, carrying this
 * runnable, the identity key bytes, the current id, new pre keys and signed pre key parameters. On
 * a match the task's last argument is false. On a mismatch it is true, and a signed pre key is
 * rotated first if the helper reports none. A static initializer fills a five-entry table used
 * only for log text.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.MessageKey;

class DeliveryCheckRunnable implements Runnable {
   private static final String[] strings;
   final MessagingCallbacks connection;
   final int retryCount;
   final MessageKey message;
   final long timestamp;
   /**
    * The registration id that run compares against; the result decides the final boolean passed to
    * MessageSendTask.
    */
   final int expectedVersion;

   // Decodes the obfuscated string table.
   static {
      // Same mechanism as a position-keyed XOR pass through ApplyYou. States -1, 0, 1 and 2 fill
      // slots 0 to 3, and state 3 fills slot 4 and publishes the table. For example, position 3
      // uses key 81.
      String[] decoded = new String[5];
      String encoded = "";
      int state = -1;
      String[] result = decoded;
      int index = 0;
      while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch (pos % 5) {
               case 0:
                  key = 45;
                  break;
               case 1:
                  key = 14;
                  break;
               case 2:
                  key = 98;
                  break;
               case 3:
                  key = 81;
                  break;
               default:
                  key = 33;
                  break;
            }
            chars[pos] = (char) (key ^ ch);
         }
         String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
         switch (state) {
            case 0:
               decoded[index] = value;
               encoded = "";
               index = 2;
               decoded = result;
               state = 1;
               continue;
            case 1:
               decoded[index] = value;
               encoded = "";
               index = 3;
               decoded = result;
               state = 2;
               continue;
            case 2:
               decoded[index] = value;
               index = 4;
               decoded = result;
               encoded = "";
               state = 3;
               continue;
            case 3:
               decoded[index] = value;
               strings = result;
               break;
            default:
               decoded[index] = value;
               encoded = "";
               index = 1;
               decoded = result;
               state = 0;
               continue;
         }
         break;
      }
   }

   DeliveryCheckRunnable(MessagingCallbacks connection, int retryCount, MessageKey message, long timestamp, int expectedVersion) {
      this.connection = connection;
      this.retryCount = retryCount;
      this.message = message;
      this.timestamp = timestamp;
      this.expectedVersion = expectedVersion;
   }

   @Override
   public void run() {
      // Read once; the same value is logged, compared, and placed in the task in both branches.
      int version = MessagingCallbacks.getApp(this.connection).helper.getRegistrationId();
      if (version == this.expectedVersion) {
         Log.i(strings[2] + version + strings[1] + this.expectedVersion + strings[0]);
         // The helper calls in these arguments run on the current thread before posting, so
         // newPreKeys is called once per run and its result travels inside the task.
         MessagingCallbacks.getApp(this.connection)
            .getHandler()
            .post(
               new MessageSendTask(
                  this,
                  MessagingCallbacks.getApp(this.connection).helper.getIdentityKeyBytes(),
                  version,
                  MessagingCallbacks.getApp(this.connection).helper.newPreKeys(),
                  MessagingCallbacks.getApp(this.connection).helper.getSignedPreKeyParams(),
                  false
               )
            );
      } else {
         // hasSignedPreKey is queried twice: once for this log line and again for the decision
         // below.
         boolean connected = MessagingCallbacks.getApp(this.connection).helper.hasSignedPreKey();
         Log.i(strings[3] + connected);
         if (!MessagingCallbacks.getApp(this.connection).helper.hasSignedPreKey()) {
            Log.i(strings[4]);
            // Rotation happens before getSignedPreKeyParams is evaluated below, so the parameters
            // are read after any rotation.
            MessagingCallbacks.getApp(this.connection).helper.rotateSignedPreKey();
         }

         MessagingCallbacks.getApp(this.connection)
            .getHandler()
            .post(
               new MessageSendTask(
                  this,
                  MessagingCallbacks.getApp(this.connection).helper.getIdentityKeyBytes(),
                  version,
                  MessagingCallbacks.getApp(this.connection).helper.newPreKeys(),
                  MessagingCallbacks.getApp(this.connection).helper.getSignedPreKeyParams(),
                  true
               )
            );
      }
   }
}
