package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.RemoteInput;
import android.widget.TextView;

import com.quanotor.appwidget.WidgetProvider;
import com.quanotor.notification.AndroidWear;
import com.quanotor.notification.MessageNotificationDismissedReceiver;
import com.quanotor.notification.MissedCallNotificationDismissedReceiver;
import com.quanotor.notification.MissedCallNotifier;
import com.quanotor.notification.PopupNotification;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotifyJobsTest {
	private static final String JID = "15550002222@s.example";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The contacts db name is hidden (empty): the chat's contact comes from the cache instead.
		ContactManager.putInCache(new Contact(JID));
	}

	// Job 38: a received message posts the message notification with the sender and the text.
	@Test
	public void receivedMessageIsNotified() {
		Packet message = new Packet(new MessageKey(JID, false, "in1"));
		message.timestamp = System.currentTimeMillis();
		message.setText("see you");
		App.messageSender.processMessage(message, 0);
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(App.contactStore.getContact(JID).getBestName(), shadowOf(shown).getContentTitle().toString());
		assertEquals("see you", shadowOf(shown).getContentText().toString());
	}

	// Job 38: dismissing the message notification keeps the last message id, then stops at LocationShareManager,
	// whose string table is hidden (empty) and fails its class set-up.
	@Test
	public void messageNotificationDismissStoresLastMessage() {
		// Extra, preference file and key names are hidden: all three are the empty string here.
		assertThrows(LinkageError.class,
				() -> new MessageNotificationDismissedReceiver().onReceive(app, new Intent().putExtra("", "msg7")));
		assertEquals("msg7", app.getSharedPreferences("", 0).getString("", null));
	}

	// Job 39: the popup lays out its reply box, then stops at the voice note UI's power service (hidden name).
	@Test
	public void popupStopsAtVoiceNoteWakeLock() {
		ActivityController<PopupNotification> popup = Robolectric.buildActivity(PopupNotification.class);
		NullPointerException e = assertThrows(NullPointerException.class, popup::setup);
		assertEquals(VoiceNoteRecordingUi.class.getName(), e.getStackTrace()[0].getClassName());
		assertNotNull(popup.get().findViewById(R.id.send));
	}

	// Job 40: a reply spoken on the watch (none of the offered choices) is sent to the chat the notification was for.
	@Test
	public void wearReplySendsMessage() {
		Contact contact = App.contactStore.getContact(JID);
		contact.rowId = 40; // the notification names its chat by the contact's row (uri): one no other cached contact has
		Intent intent = shadowOf(AndroidWear.getReplyIntent(app, contact)).getSavedIntent();
		Bundle results = new Bundle();
		results.putCharSequence("", "At eight");
		RemoteInput.addResultsToIntent(new RemoteInput[]{AndroidWear.buildRemoteInput(app, contact)}, intent, results);
		AndroidWear service = Robolectric.buildService(AndroidWear.class, intent).create().startCommand(0, 1).get();
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<Packet> sent = App.messageSender.getMessages(JID, false);
		assertEquals(1, sent.size());
		assertEquals("At eight", sent.get(0).getText());
	}

	// Job 40: the watch's own action (its name hidden: empty here) without a reply marks the chat read.
	@Test
	public void wearActionMarksChatRead() {
		Contact contact = App.contactStore.getContact(JID);
		contact.rowId = 41; // the chat is named by the contact's row (uri): one no other cached contact has
		contact.unreadCount = 3;
		Intent action = shadowOf(AndroidWear.getActionIntent(app, contact)).getSavedIntent();
		AndroidWear service = Robolectric.buildService(AndroidWear.class, action).create().startCommand(0, 1).get();
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, contact.unreadCount);
	}

	// Job 41: the notification settings screen loads its preferences, then stops at the chat settings db (hidden name).
	@Test
	public void notificationSettingsStopAtSettingsDb() {
		ActivityController<SettingsNotifications> settings = Robolectric.buildActivity(SettingsNotifications.class);
		assertThrows(StringIndexOutOfBoundsException.class, settings::setup);
		assertTrue(settings.get().getPreferenceScreen().getPreferenceCount() > 0);
		// A chat's own notification settings read the same db first.
		assertThrows(StringIndexOutOfBoundsException.class,
				() -> Robolectric.buildActivity(SettingsJidNotificationActivity.class).setup());
	}

	// Job 42: the home-screen widget counts the pending missed calls.
	@Test
	public void widgetCountsMissedCalls() {
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget);
		Packet call = new Packet(new MessageKey(JID, false, "call2"));
		call.timestamp = System.currentTimeMillis();
		// The chat settings db name is hidden (empty): the notification isn't built, the call stays pending.
		assertThrows(StringIndexOutOfBoundsException.class, () -> MissedCallNotifier.getInstance().addMissedCall(app, call, true));
		WidgetProvider.updateAll(app);
		assertEquals("1", callsCount(widget));
		new MissedCallNotificationDismissedReceiver().onReceive(app, new Intent(app, MissedCallNotificationDismissedReceiver.class));
		assertEquals("0", callsCount(widget));
	}

	private String callsCount(int widget) {
		return ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.widget_calls_count)).getText().toString();
	}
}
