/*
 * Keeps a newest-first list of call packets and shows them as a single missed-call notification
 * with id 7. The list is loaded lazily from a stored timestamp, grows through onMessageSent and
 * addMissedCall, and is emptied by clearMissedCalls. Each change reposts or cancels the
 * notification, posts an AppStartTask and refreshes the widgets. A flag read from
 * PopupNotification.alternateMode makes loading start from an empty list and makes the
 * notification use only the newest call.
 */
package com.quanotor.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.ChatSettingsCache;
import com.quanotor.Contact;
import com.quanotor.Conversation;
import com.quanotor.ConversationHolder;
import com.quanotor.Main;
import com.quanotor.NotificationSettings;
import com.quanotor.R;
import com.quanotor.ViewInflater;
import com.quanotor.VoipActivity;
import com.quanotor.appwidget.WidgetProvider;
import com.quanotor.MessageCallback;
import com.quanotor.protocol.Packet;

import java.util.HashSet;
import java.util.LinkedList;

import jo.yousef.whatsapp.yo;

public class MissedCallNotifier implements MessageCallback {

   /**
    * Filled once by the static initializer before the instance below is built, since every method
    * reads preference keys and log text from here.
    */
   private static final String[] strings;
   private static MissedCallNotifier instance;
   /**
    * Holds call packets with the newest at index 0. It stays null until loadPendingCalls runs, so
    * every reader calls that method first.
    */
   private LinkedList pendingCalls;


   public MissedCallNotifier() {
      // Registers with App.addObserver; the callbacks at the end of the class are how new calls
      // arrive.
      App.addObserver(this);
   }

   private synchronized void loadPendingCalls() {
      if(this.pendingCalls == null) {
         // A stored timestamp of 0 or less means nothing is pending, and the list stays empty.
         long timestamp = App.instance.getSharedPreferences(strings[1], 0).getLong(strings[2], 0L);
         if(timestamp > 0L) {
            this.pendingCalls = App.messageSender.loadMessagesSince(timestamp, (String)null);
         }
         // In alternate mode any list loaded from the timestamp is replaced with an empty one.
         if(timestamp <= 0L || PopupNotification.alternateMode) {
            this.pendingCalls = new LinkedList();
         }

         Log.i(strings[3] + this.pendingCalls.size() + strings[0] + timestamp);
      }

   }

   public static MissedCallNotifier getInstance() {
      return instance;
   }

   public synchronized void clearMissedCalls() {
      this.loadPendingCalls();
      if(!this.pendingCalls.isEmpty()) {
         Log.i(strings[6] + this.pendingCalls.size());
         // Removes the stored preference entry, so a later lazy load does not bring back the calls
         // just cleared.
         App.instance.getSharedPreferences(strings[5], 0).edit().remove(strings[4]).commit();
         this.pendingCalls = new LinkedList();
         // Uses the same id 7 that showNotification posts under, so this removes that
         // notification.
         NotificationManagerCompat.from(App.instance).cancel(7);
         App.instance.getHandler().post(new AppStartTask(this));
         WidgetProvider.updateAll(App.instance);
      }

   }

   public void addMissedCall(Context context, Packet call, boolean silent) {
      this.loadPendingCalls();
      if(this.pendingCalls.isEmpty()) {
         // The timestamp is stored only for the first call of a new batch, marking where a later
         // load should begin.
         App.instance.getSharedPreferences(strings[19], 0).edit().putLong(strings[20], call.timestamp).commit();
      }

      // Inserting at the head keeps the newest call first, which the settings lookup and the
      // alternate-mode loops rely on.
      this.pendingCalls.add(0, call);
      this.showNotification(context, silent);
      App.instance.getHandler().post(new AppStartTask(this));
   }

   public void showNotification(Context context, boolean silent) {
      boolean alternateMode = PopupNotification.alternateMode;

      this.loadPendingCalls();
      if(this.pendingCalls.isEmpty()) {
         Log.i(strings[18] + silent);
         NotificationManagerCompat.from(App.instance).cancel(7);
         // Outside alternate mode an empty list only cancels the notification and returns.
         if(!alternateMode) {
            return;
         }
      }

      HashSet jids = new HashSet();
      // Collects the distinct caller ids. In alternate mode only the newest call is taken.
      for(Packet call : (LinkedList<Packet>)this.pendingCalls) {
         jids.add(call.connection.remoteJid);
         if(alternateMode) {
            break;
         }
      }

      NotificationCompat.Builder builder = new NotificationCompat.Builder(App.instance);
      builder.setCategory(strings[11]);
      builder.setPriority(1);
      builder.setSmallIcon(R.drawable.notify_missed_call);
      builder.setColor(App.instance.getResources().getColor(R.color.primary));
      builder.setAutoCancel(true);
      for(String jid : (HashSet<String>)jids) {
         Uri lookupUri = App.contactStore.getContact(jid).getRawLookupUri(App.contentResolver);
         if(lookupUri != null) {
            builder.addPerson(lookupUri.toString());
         }

         if(alternateMode) {
            break;
         }
      }

      // Sound and vibration follow the settings of the newest caller, at index 0.
      NotificationSettings settings = ChatSettingsCache.getInstance(App.instance).getSettings(((Packet)this.pendingCalls.get(0)).connection.remoteJid);
      App.instance.getSharedPreferences(strings[13], 0);
      if(!silent) {
         String ringtone = null;
         // Vibration is chosen only when no call is in progress. The ringtone is read only while
         // one is.
         if(!Voip.isInCall()) {
            String vibrate = settings.effectiveVibrationName();
            int vibrateMode = -1;
            // The vibration name is bucketed by hash code and then confirmed with equals. A name
            // that matches no bucket leaves the mode at -1, and the builder keeps its defaults.
            switch(vibrate.hashCode()) {
            case 48:
               if(vibrate.equals("")) {
                  vibrateMode = 3;
               }
               break;
            case 49:
               if(vibrate.equals("")) {
                  vibrateMode = alternateMode ? 3 : 0;
               }
               break;
            case 50:
               if(vibrate.equals("")) {
                  vibrateMode = alternateMode ? 3 : 1;
               }
               break;
            case 51:
               if(vibrate.equals("")) {
                  vibrateMode = alternateMode ? 3 : 2;
               }
               break;
            default:
               break;
            }

            // Mode 0 asks for the platform default vibration (flag 2), and modes 1 and 2 both set
            // an empty pattern. Mode 3, which alternate mode forces, adds nothing.
            switch(vibrateMode) {
            case 0:
               builder.setDefaults(2);
               break;
            case 1:
               builder.setVibrate(new long[0]);
               break;
            case 2:
               builder.setVibrate(new long[0]);
               break;
            default:
               break;
            }
         } else {
            ringtone = settings.effectiveRingtone();
         }

         if(ringtone != null) {
            Uri soundUri = Uri.parse(ringtone);
            if(soundUri != null) {
               ConversationHolder holder = Conversation.getActive();
               // Before Lollipop, or for sounds the notification cannot use, the app plays the sound itself
               if(Build.VERSION.SDK_INT < 21 || (!Settings.System.DEFAULT_NOTIFICATION_URI.equals(soundUri) && !ConversationNotifier.hasMediaRows(soundUri))) {
                  App.playNotificationSound(soundUri);
               } else if(!(holder.isValid() && holder.getConversation().isActive())) {
                  builder.setSound(soundUri);
                  if(alternateMode) {
                     App.playNotificationSound(soundUri);
                  }
               }
            }
         }
      }

      if(silent || alternateMode) {
         // Flag 4 is the default lights. Silent or alternate-mode notifications still flash the
         // light.
         builder.setDefaults(4);
      }

      Log.i(strings[8] + this.pendingCalls.size() + strings[7] + jids.size() + strings[9] + silent);
      // With one distinct caller, one call gives the singular title. Three calls from that caller
      // give the plural resource formatted with 3.
      if(jids.size() == 1) {
         String jid = (String)jids.iterator().next();
         Contact contact = App.contactStore.getContact(jid);
         if(this.pendingCalls.size() == 1) {
            builder.setContentTitle(App.instance.getString(R.string.missed_call));
         }
         if(this.pendingCalls.size() != 1 || alternateMode) {
            builder.setContentTitle(String.format(App.resourceManager.getQuantityText(R.plurals.missed_calls, this.pendingCalls.size()), Integer.valueOf(this.pendingCalls.size())));
         }

         builder.setTicker(App.instance.getString(R.string.missed_call_from, contact.getDisplayName(context)));
         builder.setContentText(contact.getDisplayName(context));
         // The call-back action opens VoipActivity for this jid. 268435456 is the new-task flag on
         // the Intent and the cancel-current flag on the PendingIntent.
         Intent callBackIntent = new Intent(App.instance, VoipActivity.class);
         callBackIntent.setFlags(268435456);
         callBackIntent.putExtra(strings[12], jid);
         callBackIntent.putExtra(strings[10], true);
         PendingIntent callBackAction = PendingIntent.getActivity(App.instance, 0, callBackIntent, 268435456);
         builder.addAction(R.drawable.ic_action_call, App.instance.getText(R.string.missed_call_back), callBackAction);
         Intent messageIntent = Conversation.createIntent(contact);
         messageIntent.putExtra(strings[17], true);
         PendingIntent messageAction = PendingIntent.getActivity(App.instance, 0, messageIntent, 268435456);
         builder.addAction(R.drawable.ic_action_message, App.instance.getText(R.string.missed_call_message), messageAction);
      }

      // In alternate mode this runs after the single-caller block and overwrites its title and
      // text. With calls from A, B, A (newest first), the text reads A, then the separator and a
      // space, then B.
      if(jids.size() != 1 || alternateMode) {
         builder.setContentTitle(String.format(App.resourceManager.getQuantityText(R.plurals.missed_calls, this.pendingCalls.size()), Integer.valueOf(this.pendingCalls.size())));
         HashSet listedJids = new HashSet();
         StringBuilder callerNames = new StringBuilder();
         char separator = ViewInflater.getSeparator();
         for(Packet call : (LinkedList<Packet>)this.pendingCalls) {
            // Each caller is listed once
            if(listedJids.add(call.connection.remoteJid)) {
               if(callerNames.length() > 0) {
                  callerNames.append(separator);
                  callerNames.append(' ');
               }

               callerNames.append(App.contactStore.getContact(call.connection.remoteJid).getFormattedName());
            }

            if(alternateMode) {
               break;
            }
         }

         builder.setContentText(callerNames.toString());
      }

      // On API 21 and above a public version is attached for lock screens. It shows only the app
      // name and the call count, not caller names.
      if(Build.VERSION.SDK_INT >= 21) {
         NotificationCompat.Builder publicBuilder = new NotificationCompat.Builder(App.instance);
         publicBuilder.setCategory(strings[14]);
         publicBuilder.setPriority(1);
         publicBuilder.setSmallIcon(R.drawable.notify_missed_call);
         publicBuilder.setContentTitle(App.instance.getString(R.string.app_name));
         publicBuilder.setContentText(String.format(App.resourceManager.getQuantityText(R.plurals.missed_calls, this.pendingCalls.size()), Integer.valueOf(this.pendingCalls.size())));
         publicBuilder.setColor(App.instance.getResources().getColor(R.color.primary));
         builder.setPublicVersion(publicBuilder.getNotification());
      }

      Intent dismissIntent = new Intent(App.instance, MissedCallNotificationDismissedReceiver.class);
      // Dismissing the notification sends a broadcast with request code 7. The update-current flag
      // (134217728) reuses the existing PendingIntent.
      builder.setDeleteIntent(PendingIntent.getBroadcast(App.instance, 7, dismissIntent, 134217728));
      Intent contentIntent = new Intent(App.instance, Main.getHomeActivityClass());
      contentIntent.setAction(strings[15]);
      builder.setContentIntent(PendingIntent.getActivity(App.instance, 0, contentIntent, 268435456));
      Notification notification = builder.build();

      try {
         // Posting under id 7 replaces any earlier missed-call notification instead of stacking a
         // new one.
         NotificationManagerCompat.from(App.instance).notify(7, notification);
      } catch (SecurityException e) {
         // Only the SecurityException whose text contains strings[16] is ignored
         if(!e.toString().contains(strings[16])) {
            throw e;
         }
      }

      // Widgets are refreshed after every repost, as in clearMissedCalls.
      WidgetProvider.updateAll(App.instance);
   }

   @Override
   public void onMessageFailed(Packet message) {}

   @Override
   public void onMessageReceived(Packet message) {}

   @Override
   public void onMessageSent(Packet message) {
      // Every sent packet is treated as a missed call, and Voip.isSilent decides whether it makes
      // sound or vibration.
      this.addMissedCall(App.instance, message, Voip.isSilent(message));
   }

   @Override
   public void onReceiptTimestamp(String jid, long timestamp) {}

   /**
    * Returns the live list rather than a copy, so changes made by the caller affect what the
    * notification shows.
    */
   public LinkedList getPendingCalls() {
      this.loadPendingCalls();
      return this.pendingCalls;
   }

   static {
      // Each entry is XOR-decoded with a five-byte key, then passed through yo.ApplyYou
      String[] encoded = {
         "", "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", ""
      };
      String[] decoded = new String[encoded.length];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int position = 0; position < chars.length; position++) {
            char key;
            // The key cycles with the character position, so position 7 uses 7 % 5 = 2 and is
            // XORed with 10.
            switch(position % 5) {
            case 0:
               key = 14;
               break;
            case 1:
               key = 121;
               break;
            case 2:
               key = 10;
               break;
            case 3:
               key = 9;
               break;
            default:
               key = 40;
               break;
            }

            chars[position] = (char)(key ^ chars[position]);
         }

         // Each result is interned before yo.ApplyYou is applied, and the output is stored at the
         // same index as its source.
         decoded[index] = yo.ApplyYou(new String(chars).intern());
      }

      strings = decoded;
      // Created only after strings is assigned, because every method of the instance reads from
      // that array.
      instance = new MissedCallNotifier();
   }
}
