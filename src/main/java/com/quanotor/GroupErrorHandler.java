/*
 * Turns group results posted as Messages into packet sends, group screen refreshes and
 * user-visible error text, on the thread of the Looper it was built with. message.what selects the
 * action and message.obj carries its argument: a Packet for 0, 1 and 3, a jid String for most
 * single failures, a format argument for some create and subject errors, and a Hashtable of
 * participant jid to error code for 36 to 39. Single failures show a centered toast or send one
 * resource string through App.dispatchToSession. Per-participant failures are gathered into one
 * newline-separated message. Log text is read from the logtags table, which the static initializer
 * fills once.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;
import jo.yousef.whatsapp.yo;

import java.util.Hashtable;

final class GroupErrorHandler extends Handler {

   /**
    * Holds eight strings, read only by index in handleMessage; entry j comes from encoded[j] in
    * the static initializer.
    */
   private static final String[] logtags;

   /**
    * Messages run on the thread of the looper given here.
    */
   GroupErrorHandler(Looper looper) {
      super(looper);
   }

   @Override
   public void handleMessage(Message message) {
      // Read once, so every case reached in one dispatch sees the same flag value even if
      // App.debugFlag changes meanwhile.
      int debug = App.debugFlag;
      // Each case returns when debugFlag is 0; otherwise it falls through to the next handler.
      switch (message.what) {
         case 0:
            Log.i(logtags[5]);
            // obj must be a Packet, or the cast throws ClassCastException. Case 0 sends it without
            // refreshing any group screen.
            App.messageSender.send((Packet) message.obj);
            if (debug == 0) {
               break;
            }
         // Cases 1 and 3 send the Packet and then refresh the group info screen for the packet's
         // connection remoteJid. They differ only in which logtags entry they log.
         case 1: {
            Log.i(logtags[1]);
            Packet packet = (Packet) message.obj;
            App.messageSender.send(packet);
            GroupChatInfo.refreshIfCurrent(packet.connection.remoteJid);
            if (debug == 0) {
               break;
            }
         }
         // Here obj is a jid String that refreshIfCurrent receives directly. Case 2 also logs
         // logtags[0], while case 4 only refreshes.
         case 2:
            GroupChatInfo.refreshIfCurrent((String) message.obj);
            Log.i(logtags[0]);
            if (debug == 0) {
               break;
            }
         case 3: {
            Log.i(logtags[7]);
            Packet packet = (Packet) message.obj;
            App.messageSender.send(packet);
            GroupChatInfo.refreshIfCurrent(packet.connection.remoteJid);
            if (debug == 0) {
               break;
            }
         }
         case 4:
            GroupChatInfo.refreshIfCurrent((String) message.obj);
            if (debug == 0) {
               break;
            }
         // obj is a jid looked up in App.contactStore; if getContact returns null, reading
         // nickname throws NullPointerException. Case 8 shows this exact toast too.
         case 5: {
            String jid = (String) message.obj;
            App.showCenteredToast(App.instance.getApplicationContext(),
                  App.instance.getString(R.string.failed_to_leave_x_group, App.contactStore.getContact(jid).nickname), 0);
            if (debug == 0) {
               break;
            }
         }
         case 8: {
            String jid = (String) message.obj;
            App.showCenteredToast(App.instance.getApplicationContext(),
                  App.instance.getString(R.string.failed_to_leave_x_group, App.contactStore.getContact(jid).nickname), 0);
            if (debug == 0) {
               break;
            }
         }
         // Cases 6 and 9 both refresh the group and toast failed_to_add_participant. Cases 7 and
         // 10 do the same with failed_to_remove_participant.
         case 6:
            GroupChatInfo.refreshIfCurrent((String) message.obj);
            App.showCenteredToast(App.instance.getApplicationContext(),
                  App.instance.getString(R.string.failed_to_add_participant), 0);
            if (debug == 0) {
               break;
            }
         case 7:
            GroupChatInfo.refreshIfCurrent((String) message.obj);
            App.showCenteredToast(App.instance.getApplicationContext(),
                  App.instance.getString(R.string.failed_to_remove_participant), 0);
            if (debug == 0) {
               break;
            }
         case 9:
            GroupChatInfo.refreshIfCurrent((String) message.obj);
            App.showCenteredToast(App.instance.getApplicationContext(),
                  App.instance.getString(R.string.failed_to_add_participant), 0);
            if (debug == 0) {
               break;
            }
         case 10:
            GroupChatInfo.refreshIfCurrent((String) message.obj);
            App.showCenteredToast(App.instance.getApplicationContext(),
                  App.instance.getString(R.string.failed_to_remove_participant), 0);
            if (debug == 0) {
               break;
            }
         // A subject change failure refreshes the group screen first, then shows the
         // subject_change_failed toast.
         case 11:
            GroupChatInfo.refreshIfCurrent((String) message.obj);
            App.showCenteredToast(App.instance.getApplicationContext(),
                  App.instance.getString(R.string.subject_change_failed), 0);
            if (debug == 0) {
               break;
            }
         // Cases 12 to 14 and 19 pass obj as the format argument of their string. Cases 15 to 18
         // and 20 to 35 ignore obj and send a fixed resource string. All of these go through
         // App.dispatchToSession rather than a toast.
         case 12:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_create, (String) message.obj), 0);
            if (debug == 0) {
               break;
            }
         case 13:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_create_too_many_groups, (String) message.obj), 0);
            if (debug == 0) {
               break;
            }
         case 14:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_create_subject_too_long, (String) message.obj), 0);
            if (debug == 0) {
               break;
            }
         case 15:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_subject), 0);
            if (debug == 0) {
               break;
            }
         case 16:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_subject_not_authorized), 0);
            if (debug == 0) {
               break;
            }
         case 17:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_subject_not_in_group), 0);
            if (debug == 0) {
               break;
            }
         case 18:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_subject_no_such_group), 0);
            if (debug == 0) {
               break;
            }
         case 19:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_subject_too_long, (String) message.obj), 0);
            if (debug == 0) {
               break;
            }
         case 20:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_add_participants), 0);
            if (debug == 0) {
               break;
            }
         case 21:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_add_participants_not_authorized), 0);
            if (debug == 0) {
               break;
            }
         case 22:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_add_participants_not_in_group), 0);
            if (debug == 0) {
               break;
            }
         case 23:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_add_participants_no_such_group), 0);
            if (debug == 0) {
               break;
            }
         case 24:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_remove_participants), 0);
            if (debug == 0) {
               break;
            }
         case 25:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_remove_participants_not_authorized), 0);
            if (debug == 0) {
               break;
            }
         case 26:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_remove_participants_not_in_group), 0);
            if (debug == 0) {
               break;
            }
         case 27:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_remove_participants_no_such_group), 0);
            if (debug == 0) {
               break;
            }
         case 28:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_change_admins), 0);
            if (debug == 0) {
               break;
            }
         case 29:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_change_admins_not_authorized), 0);
            if (debug == 0) {
               break;
            }
         case 30:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_change_admins_not_in_group), 0);
            if (debug == 0) {
               break;
            }
         case 31:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_change_admins_no_such_group), 0);
            if (debug == 0) {
               break;
            }
         case 32:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_leave), 0);
            if (debug == 0) {
               break;
            }
         case 33:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_leave_not_in_group), 0);
            if (debug == 0) {
               break;
            }
         case 34:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_leave_no_such_group), 0);
            if (debug == 0) {
               break;
            }
         case 35:
            App.dispatchToSession(App.instance.getApplicationContext(),
                  App.instance.getResources().getString(R.string.group_error_end), 0);
            if (debug == 0) {
               break;
            }
         // obj maps a participant jid to an error code. Each code is parsed from the value's
         // toString, so a non-numeric value throws NumberFormatException. Hashtable key order is
         // unspecified, so the lines come out in no fixed order.
         case 36: {
            StringBuilder builder = new StringBuilder();
            Hashtable table = (Hashtable) message.obj;
            for (Object key : table.keySet()) {
               Log.e(logtags[2] + key + "" + table.get(key));
               int code = Integer.parseInt(table.get(key).toString());
               // If findByJid returns null, getDisplayName throws NullPointerException for every
               // code except 409 with debugFlag 0, since that path never reads contact.
               Contact contact = App.contactStore.findByJid(key.toString());
               // With debugFlag 0, each code appends at most one line. For example, {jidA=401,
               // jidB=409, jidC=7} gives a 401 line for jidA, nothing for jidB and a generic
               // error_adding_participant line for jidC. With debugFlag non-zero, 401 falls
               // through and appends three lines: the 401, 500 and generic lines.
               switch (code) {
                  case 401:
                     builder.append(App.instance.getString(R.string.error_adding_participant_401, contact.getDisplayName(App.instance)))
                            .append("\n");
                     if (debug == 0) {
                        break;
                     }
                  // With debugFlag 0, code 409 appends nothing; otherwise it continues into the
                  // 500 and default lines.
                  case 409:
                     if (debug == 0) {
                        break;
                     }
                  // Code 500 gets its own message, and with debugFlag non-zero it also gets the
                  // generic line.
                  case 500:
                     builder.append(App.instance.getString(R.string.error_adding_participant_500, contact.getDisplayName(App.instance)))
                            .append("\n");
                     if (debug == 0) {
                        break;
                     }
                  default:
                     builder.append(App.instance.getString(R.string.error_adding_participant, contact.getDisplayName(App.instance)))
                            .append("\n");
               }
               // With debugFlag non-zero, the loop stops after the first key, so only one
               // participant is reported.
               if (debug != 0) {
                  break;
               }
            }
            // Sends one message for all participants, even when no line was appended; here
            // App.instance itself is the context.
            App.dispatchToSession(App.instance, builder.toString(), 0);
            if (debug == 0) {
               break;
            }
         }
         case 37: {
            StringBuilder builder = new StringBuilder();
            Hashtable table = (Hashtable) message.obj;
            for (Object key : table.keySet()) {
               Log.e(logtags[4] + key + "" + table.get(key));
               int code = Integer.parseInt(table.get(key).toString());
               Contact contact = App.contactStore.findByJid(key.toString());
               // Code 404 adds nothing unless debugFlag is non-zero; every other code adds an
               // error_removing_participant line. For example, {jidA=404, jidB=403} with debugFlag
               // 0 yields one line, for jidB.
               switch (code) {
                  case 404:
                     if (debug != 0) {
                        builder.append(App.instance.getString(R.string.error_removing_participant, contact.getDisplayName(App.instance)))
                               .append("\n");
                     }
                     break;
                  default:
                     builder.append(App.instance.getString(R.string.error_removing_participant, contact.getDisplayName(App.instance)))
                            .append("\n");
                     break;
               }
               if (debug != 0) {
                  break;
               }
            }
            App.dispatchToSession(App.instance, builder.toString(), 0);
            if (debug == 0) {
               break;
            }
         }
         case 38: {
            StringBuilder builder = new StringBuilder();
            Hashtable table = (Hashtable) message.obj;
            for (Object key : table.keySet()) {
               Log.e(logtags[6] + key + "" + table.get(key));
               int code = Integer.parseInt(table.get(key).toString());
               Contact contact = App.contactStore.findByJid(key.toString());
               // Unlike case 37, code 404 here appends the error_adding_participant line, twice
               // when debugFlag is non-zero; any other code appends it once.
               switch (code) {
                  case 404:
                     builder.append(App.instance.getString(R.string.error_adding_participant, contact.getDisplayName(App.instance)))
                            .append("\n");
                     if (debug != 0) {
                        builder.append(App.instance.getString(R.string.error_adding_participant, contact.getDisplayName(App.instance)))
                               .append("\n");
                     }
                     break;
                  default:
                     builder.append(App.instance.getString(R.string.error_adding_participant, contact.getDisplayName(App.instance)))
                            .append("\n");
                     break;
               }
               if (debug != 0) {
                  break;
               }
            }
            App.dispatchToSession(App.instance, builder.toString(), 0);
            if (debug == 0) {
               break;
            }
         }
         case 39: {
            StringBuilder builder = new StringBuilder();
            Hashtable table = (Hashtable) message.obj;
            for (Object key : table.keySet()) {
               Log.e(logtags[3] + key + "" + table.get(key));
               int code = Integer.parseInt(table.get(key).toString());
               Contact contact = App.contactStore.findByJid(key.toString());
               // Same pattern as case 38, but with error_removing_participant: 404 appends once,
               // or twice when debugFlag is non-zero.
               switch (code) {
                  case 404:
                     builder.append(App.instance.getString(R.string.error_removing_participant, contact.getDisplayName(App.instance)))
                            .append("\n");
                     if (debug != 0) {
                        builder.append(App.instance.getString(R.string.error_removing_participant, contact.getDisplayName(App.instance)))
                               .append("\n");
                     }
                     break;
                  default:
                     builder.append(App.instance.getString(R.string.error_removing_participant, contact.getDisplayName(App.instance)))
                            .append("\n");
                     break;
               }
               if (debug != 0) {
                  break;
               }
            }
            App.dispatchToSession(App.instance, builder.toString(), 0);
            // Last handled case, so it breaks whatever debugFlag is.
            break;
         }
         // Any other what value is ignored.
         default:
            break;
      }

   }

   static {
      // Builds logtags by XORing each of the eight encoded strings character by character,
      // interning the result and passing it through yo.ApplyYou; data[j] keeps the position of
      // encoded[j].
      String[] data = new String[8];
      String[] encoded = {"", "", "", "", "", "", "", ""};

      for (int j = 0; j < encoded.length; j++) {
         char[] chars = encoded[j].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the character's index modulo 5 (61, 127, 94, 43, 47) and restarts
            // for each string. For example, index 8 gives 8 % 5 = 3, so key 43.
            switch (i % 5) {
               case 0:
                  key = 61;
                  break;
               case 1:
                  key = 127;
                  break;
               case 2:
                  key = 94;
                  break;
               case 3:
                  key = 43;
                  break;
               default:
                  key = 47;
            }

            // XOR is its own inverse, so applying the same key sequence again gives back the input
            // characters.
            chars[i] = (char) (key ^ chars[i]);
         }
         data[j] = yo.ApplyYou(new String(chars).intern());
      }

      logtags = data;
   }
}
