/*
 * An IntentService that receives replies sent from a wearable, plus static helpers that build the
 * wearable extender attached to message notifications. buildWearableExtender adds an optional
 * background-only page, then a history page of recent messages (skipped when App.isDebugBuild2 is
 * true), then a reply action. That action's RemoteInput and PendingIntent point back at this
 * service, with the contact's URI as the intent data. When such an intent arrives, onHandleIntent
 * reads the typed or chosen text, posts a CameraCallback for the contact to the app handler, and
 * records which canned choice was used. Intents carrying the mark-read action post a
 * MarkReadRunnable instead.
 */
package com.quanotor.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Action;
import android.support.v4.app.NotificationCompat.BigTextStyle;
import android.support.v4.app.NotificationCompat.WearableExtender;
import android.support.v4.app.RemoteInput;
import android.text.TextUtils;

import com.lanvedor.fieldstats.FieldStatEvent;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.quanotor.App;
import com.quanotor.Contact;
import com.quanotor.PickerCallback;
import com.quanotor.R;
import com.quanotor.protocol.Packet;

import jo.yousef.whatsapp.yo;

public final class AndroidWear extends IntentService {
	/**
	 * Six strings filled once at class load. Slot 0 names the worker thread, 1 is the action used
	 * by getActionIntent, 2 separates history entries, 3 is the RemoteInput result key, 4 is the
	 * key read back in onHandleIntent, and 5 is the action matched there.
	 */
	private static final String[] strings;

	// Decodes the obfuscated string table
	static {
		java.lang.String[] current = new java.lang.String[6];
		String obf = "";
		// A type of -1 sends the first pass to the default branch, which fills slot 0.
		int type = -1;
		java.lang.String[] ret = current;
		int dt_index = 0;
		while (true) {
			char[] orig = obf.toCharArray();
			int len = orig.length;
			for(int in = 0; len > in; ++in){
				int key;
				// The XOR key repeats every five characters, so characters 0 and 5 share the key
				// 16.
				switch(in % 5){
					case 0:{
						key = 16;
						break;
					}
					case 1:{
						key = 79;
						break;
					}
					case 2:{
						key = 73;
						break;
					}
					case 3:{
						key = 116;
						break;
					}
					default:{
						key = 36;
						break;
					}
				}
				orig[in] = (char)(orig[in] ^ key);
			}
			// Each flipped string is passed through yo.ApplyYou and interned before it is stored.
			String obf_2 = yo.ApplyYou(new String(orig).intern());
			// type works as a step counter. -1 writes slot 0, then 0 through 3 write slots 1 to 4,
			// and 4 writes slot 5 and leaves the loop, so the loop runs exactly six passes.
			switch (type) {
	              case 0:
	                 current[dt_index] = obf_2;
	                 obf = "";
	                 dt_index = 2;
	                 current = ret;
	                 type = 1;
	                 continue;
	              case 1:
	                 current[dt_index] = obf_2;
	                 obf = "";
	                 dt_index = 3;
	                 current = ret;
	                 type = 2;
	                 continue;
	              case 2:
	                 current[dt_index] = obf_2;
	                 obf = "";
	                 dt_index = 4;
	                 current = ret;
	                 type = 3;
	                 continue;
	              case 3:
	                 current[dt_index] = obf_2;
	                 dt_index = 5;
	                 current = ret;
	                 obf = "";
	                 type = 4;
	                 continue;
	              case 4:
	                 current[dt_index] = obf_2;
	                 break;
	              default:
	            	  current[dt_index] = obf_2;
	            	  obf = "";
	            	  dt_index = 1;
	            	  current = ret;
	            	  type = 0;
	            	  continue;
	              }
			break;
		}
		strings = ret;
	}
	
	public AndroidWear() {
		// IntentService uses this name for its worker thread.
		super(strings[0]);
	}
	
	/**
	 * Uses a null action, so it is distinct from getActionIntent's PendingIntent for the same
	 * contact, while repeated calls for one contact match the same PendingIntent.
	 */
	public static PendingIntent getReplyIntent(Context context, Contact contact) {
		return PendingIntent.getService(context, 0, new Intent(
				(String) null, 
				contact.getContactUri(), 
				context, 
				AndroidWear.class), 0);
	}
	
	/**
	 * A background-only page is added only when isLast is true and the payload is non-null, has
	 * level 1 and a non-null inner payload. That page comes before the history page. largeIcon is
	 * set as the background only if hasBackground is true.
	 */
	public static WearableExtender buildWearableExtender(Context context, Contact contact,
			boolean isLast, Packet payload, boolean hasBackground, Bitmap largeIcon) {
		WearableExtender extender = new WearableExtender();
		if (isLast && payload != null && payload.level==1 && payload.payload != null) {
			extender.addPage(buildBackgroundPage());
		}
		if (!App.isDebugBuild2()) {
			extender.addPage(buildHistoryPage(context, contact));
		}
		Action voiceAction = buildReplyAction(context, contact);
		extender.addAction(voiceAction);
		if (hasBackground) {
			extender.setBackground(largeIcon);
		}
		return extender;
	}
	
	/**
	 * Checks the reply against the first twelve choice strings in order. The first match records
	 * its event and returns, unless PopupNotification.alternateMode is set, in which case checking
	 * goes on and the voice event is recorded too. For example, a reply equal to choices[1]
	 * records YES and stops, or records YES and VOICE in alternate mode. Text matching no choice
	 * counts as voice. reply must not be null.
	 */
	private static void recordReplyStats(java.lang.String reply) {
		boolean popup_mode = PopupNotification.alternateMode;
		java.lang.String[] choices = App.instance.getResources().getStringArray(R.array.android_wear_voice_input_choices);
		
		if (reply.equals(choices[0])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_SMILEEMOJI, 1);
		    if(!popup_mode) return;
		}
		if (reply.equals(choices[1])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_YES, 1);
		    if(!popup_mode) return;
		}
		if (reply.equals(choices[2])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_NO, 1);
		    if(!popup_mode) return;
		}
		if (reply.equals(choices[3])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_ONMYWAY, 1);
		    if(!popup_mode) return;
		}
		if (reply.equals(choices[4])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_OK, 1);
		    if(!popup_mode) return;
		}
		if (reply.equals(choices[5])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_SEEYOUSOON, 1);
		    if(!popup_mode) return;
		}
		if (reply.equals(choices[6])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_HAHA, 1);
		    if(!popup_mode) return;
		}
		if (reply.equals(choices[7])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_LOL, 1);
		    if(!popup_mode) return;
		}
		if (reply.equals(choices[8])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_NICE, 1);
		    if(!popup_mode) return;
		}
		if (reply.equals(choices[9])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_SORRYCANTTALK, 1);
		    if(!popup_mode) return;
		}
		if (reply.equals(choices[10])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_SADEMOJI, 1);
		    if(!popup_mode) return;
		}
		if (reply.equals(choices[11])) {
		    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_THANKS, 1);
			if(!popup_mode) return;
		}
		FieldStatsCache.recordEvent(App.instance, FieldStatEvent.ANDROID_WEAR_RESPONSE_VOICE, 1);
	}
	
	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= 18;
	}
	
	/**
	 * A page built from an empty builder, hinted to show only the background image.
	 */
	private static Notification buildBackgroundPage() {
		WearableExtender extender = new WearableExtender()
				.setHintShowBackgroundOnly(true);
		return extender.extend(new NotificationCompat.Builder(App.instance)).build();
	}

	private static Notification buildHistoryPage(Context context, Contact contact) {
		CharSequence text = "";
		// Asks for at most 20 recent messages for the contact.
		Cursor cursor = App.messageSender.queryRecent(contact.contactKey, 20, (PickerCallback) null);
		if (cursor != null) {
			try {
				// Reads rows from the cursor's last row back to its first, turning each message
				// into notification text.
				if (cursor.moveToLast()) {
					if (App.messageSender.hasMessages(contact.contactKey)) {
						text = TextUtils.concat("", "");
					}
					do {
						CharSequence obj = NotificationHelper.buildNotificationText(context,
								App.messageSender.readMessage(cursor, contact.contactKey), contact, false, true);
						if (obj != "") {
							if (text != "") {
								// strings[2] separates an entry from the text gathered before it.
								text = TextUtils.concat(text, strings[2]);
							}
							text = TextUtils.concat(text, obj);
						}
					} while (cursor.moveToPrevious());
				}
			} finally {
				// Closes the cursor even if building the text throws.
				cursor.close();
			}
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(App.instance)
				.setStyle(
						new BigTextStyle()
						.bigText(text))
						.extend(
								new WearableExtender()
								.setStartScrollBottom(true));
		return builder.build();
	}

	public static RemoteInput buildRemoteInput(Context context, Contact contact) {
		java.lang.String label = context.getString(R.string.reply_to_label, contact.getDisplayName(context));
		java.lang.String[] choices = context.getResources().getStringArray(R.array.android_wear_voice_input_choices);
		// The wearable returns the reply under this key. The choices come from the same array that
		// recordReplyStats checks against.
		RemoteInput remoteInput = new RemoteInput.Builder(strings[3])
						.setLabel(label)
						.setChoices(choices).build();
		return remoteInput;
	}

	/**
	 * Same target and data as getReplyIntent, but its strings[1] action keeps the two
	 * PendingIntents from replacing each other.
	 */
	public static PendingIntent getActionIntent(Context context, Contact contact) {
		return PendingIntent.getService(context, 0, new Intent(
				strings[1], 
				contact.getContactUri(), 
				context, 
				AndroidWear.class), 0);
	}
	
	private static Action buildReplyAction(Context context, Contact contact) {
		RemoteInput remoteInput = buildRemoteInput(context, contact);
		PendingIntent intent = getReplyIntent(context, contact);
		// The action's title reuses the RemoteInput label, so the button and the input prompt read
		// the same.
		Action voiceAction = new Action.Builder(R.drawable.ic_full_reply,
				remoteInput.getLabel(),
				intent)
				.addRemoteInput(remoteInput)
				.build();
		return voiceAction;
	}
	
	/**
	 * Runs on the service's worker thread, so the follow-up work is posted to the app's handler.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			// A non-null bundle means the intent came from the reply action.
			Bundle results = RemoteInput.getResultsFromIntent(intent);
			if (results != null) {
				Contact contact = App.contactStore.findByUri(intent.getData());
				final java.lang.String message = results.getCharSequence(strings[4]).toString();
				App.instance.getHandler().post(new CameraCallback(this, contact, message));
				// Record which reply was chosen
				recordReplyStats(message);
				// Outside alternate mode a reply ends handling here. In alternate mode the action
				// check below also runs.
				if(!PopupNotification.alternateMode) return;
			}
			// Compared with the intent's action, so a null action (as on reply intents) never
			// matches.
			if (strings[5].equals(intent.getAction())) {
				Contact contact = App.contactStore.findByUri(intent.getData());
				App.instance.getHandler().post(new MarkReadRunnable(contact));
			}
		}
	}
}
