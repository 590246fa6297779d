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
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.quanotor.appwidget.WidgetProvider;
import com.quanotor.notification.AndroidWear;
import com.quanotor.notification.MessageNotificationDismissedReceiver;
import com.quanotor.notification.MissedCallNotificationDismissedReceiver;
import com.quanotor.notification.PopupNotification;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.proto.E2E$Message;
import com.quanotor.proto.E2E$Message$Builder;
import com.quanotor.proto.E2E$Message$ImageMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import org.whispersystems.libsignal.SessionBuilder;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.state.PreKeyBundle;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;
import org.whispersystems.libsignal.util.KeyHelper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyJobsTest {
	private static final String JID = "15550002222@s.example", OTHER = "15550004444@s.example";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The contacts db name is hidden (empty): the chat's contact comes from the cache instead.
		ContactManager.putInCache(new Contact(JID));
		ContactManager.putInCache(new Contact(OTHER));
	}

	// Job 38: messages from two chats give one notification made by NotificationHelper (the app's name over the last
	// message with its sender), with the watch's reply action and the dismiss receiver holding the last message's id.
	@Test
	public void receivedMessagesAreNotified() {
		receive(OTHER, "in0", "hello");
		receive(JID, "in1", "see you");
		List<Notification> shown = notifications().getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(app.getString(R.string.app_name), shadowOf(shown.get(0)).getContentTitle().toString());
		assertTrue(shadowOf(shown.get(0)).getContentText().toString().endsWith("see you"));
		assertEquals(1, new NotificationCompat.WearableExtender(shown.get(0)).getActions().size());
		Intent dismissed = shadowOf(shown.get(0).deleteIntent).getSavedIntent();
		assertEquals(MessageNotificationDismissedReceiver.class.getName(), dismissed.getComponent().getClassName());
		assertEquals("in1", dismissed.getStringExtra("")); // the extra's name is hidden (empty)
	}

	// A received message; reading its chat's popup setting then stops at the chat settings db (hidden name), after
	// the notification is posted.
	private void receive(String jid, String id, String text) {
		Packet message = new Packet(new MessageKey(jid, false, id));
		message.timestamp = System.currentTimeMillis();
		message.setText(text);
		assertThrows(StringIndexOutOfBoundsException.class, () -> App.messageSender.processMessage(message, 0));
	}

	// Job 38: a text and an image received end to end (decrypted by PaddedMessageHandler) count two unread and give
	// the message notification. The image's url scheme and host and its mime type are checked against hidden (empty)
	// names.
	@Test
	public void endToEndMessagesAreNotified() throws Exception {
		AxolotlStore store = App.instance.helper; // our keys, as the server hands them to the sender
		store.newPreKeys();
		store.getSignedPreKeyParams();
		PreKeyRecord preKey = store.loadPreKey(1);
		SignedPreKeyRecord signed = store.loadSignedPreKeys().get(0);
		SignalProtocolAddress us = new SignalProtocolAddress("15550001111", 0);
		InMemorySignalProtocolStore sender = new InMemorySignalProtocolStore(KeyHelper.generateIdentityKeyPair(), 7);
		new SessionBuilder(sender, us).process(new PreKeyBundle(store.getLocalRegistrationId(), 0, preKey.getId(),
				preKey.getKeyPair().getPublicKey(), signed.getId(), signed.getKeyPair().getPublicKey(), signed.getSignature(),
				store.getIdentityKeyPair().getPublicKey()));
		SessionCipher cipher = new SessionCipher(sender, us);
		ByteString key = ByteString.copyFrom(new byte[32]);
		receiveEncrypted(cipher, "e2e0", E2E$Message.newBuilder().setConversation("hello"));
		receiveEncrypted(cipher, "e2e1", E2E$Message.newBuilder().setImageMessage(E2E$Message$ImageMessage.newBuilder()
				.setUrl("://media.example/1").setFileLength(100).setFileSha256(key).setMediaKey(key).build()));
		assertEquals(2, App.contactStore.getContact(JID).unreadCount);
		assertEquals(2, notifications().getNotification(1).number);
	}

	// A padded pre-key message (type 1, cipher version 2) handed to the app's callbacks as the connection does. The
	// group suffix is hidden (empty), so every jid reads as a group's: the sender is the participant, and the
	// callbacks stop at the group's member digest (hidden algorithm name) after handing the message on for decryption.
	// The decryption on the callbacks' executor stops at the chat settings db (hidden name), after the notification.
	private static void receiveEncrypted(SessionCipher cipher, String id, E2E$Message$Builder body) throws Exception {
		byte[] bytes = body.build().toByteArray();
		byte[] padded = Arrays.copyOf(bytes, bytes.length + 1);
		padded[bytes.length] = 1; // the last byte holds the padding's length
		Packet message = new Packet(new MessageKey(JID, false, id));
		message.timestamp = System.currentTimeMillis();
		message.recipient = OTHER;
		message.setPriority(2);
		message.setType(1);
		message.setRawBytes(cipher.encrypt(padded).serialize());
		MessagingCallbacks callbacks = ReflectionHelpers.getField(App.instance, "messagingCallbacks");
		RuntimeException e = assertThrows(RuntimeException.class, () -> callbacks.onMessageReceived(message));
		assertEquals(SyncSet.class.getName(), e.getStackTrace()[0].getClassName());
		AddressFactory.executor.submit(() -> { }).get();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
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

	// Job 40: a reply spoken on the watch to a message notification (none of the offered choices) is sent to the
	// chat, which is then read.
	@Test
	public void wearReplySendsMessage() {
		Contact contact = App.contactStore.getContact(JID);
		contact.rowId = 40; // the notification names its chat by the contact's row (uri): one no other cached contact has
		receive(JID, "in2", "when?");
		assertEquals(1, contact.unreadCount);
		NotificationCompat.Action reply = new NotificationCompat.WearableExtender(notifications().getNotification(1)).getActions().get(0);
		Intent intent = shadowOf(reply.getActionIntent()).getSavedIntent();
		Bundle results = new Bundle();
		results.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "At eight");
		RemoteInput.addResultsToIntent(reply.getRemoteInputs(), intent, results);
		AndroidWear service = Robolectric.buildService(AndroidWear.class, intent).create().startCommand(0, 1).get();
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		shadowOf(Looper.getMainLooper()).idle();
		Packet sent = (Packet) App.messageSender.getMessages(JID, true).get(0);
		assertTrue(sent.connection.fromMe);
		assertEquals("At eight", sent.getText());
		assertEquals(0, contact.unreadCount);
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

	// Job 42: the home-screen widget counts the chats with unread messages and the calls the engine logged as missed;
	// a received message brings it up to date (the missed call's own update comes after the chat settings db).
	@Test
	public void widgetCountsUnreadChatsAndMissedCalls() {
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget);
		// The voice service stops in onCreate (hidden sensor service name): its engine callback is driven as the engine does.
		new VoiceService.VoiceServiceEventCallback(Robolectric.buildService(VoiceService.class).get())
				.onCallLogged(new Packet(new MessageKey(OTHER, false, "call2")));
		assertThrows(StringIndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());
		receive(JID, "in3", "hi");
		assertEquals("1", count(widget, R.id.widget_chats_count));
		assertEquals("1", count(widget, R.id.widget_calls_count));
		new MissedCallNotificationDismissedReceiver().onReceive(app, new Intent(app, MissedCallNotificationDismissedReceiver.class));
		assertEquals("0", count(widget, R.id.widget_calls_count));
	}

	private String count(int widget, int view) {
		return ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(view)).getText().toString();
	}
}
