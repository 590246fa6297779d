package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvedor.MediaData;
import android.support.v7.app.AlertDialog;

import com.quanotor.protocol.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	private static final String JID = "15551234567@s.example";

	// Opens the chat the way Conversation.createIntent does.
	private static Conversation openChat(String jid) {
		Contact contact = new Contact(jid);
		ContactManager.putInCache(contact);
		ActivityController<Conversation> controller = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(contact));
		// The voice note UI asks for the power service by a hidden name (empty table): onCreate stops there, after
		// the message list, the entry and the send button are wired.
		NullPointerException e = assertThrows(NullPointerException.class, controller::create);
		assertEquals(VoiceNoteRecordingUi.class.getName(), e.getStackTrace()[0].getClassName());
		return controller.get();
	}

	// Sends text through the entry and the send button; returns the stored message.
	private static Packet send(Conversation conversation, String text) {
		conversation.textEntry.setText(text);
		conversation.findViewById(R.id.send).performClick();
		ShadowLooper.idleMainLooper();
		return App.messageSender.getLastMessage(conversation.jid);
	}

	private static void select(Conversation conversation, Packet packet, int action) {
		conversation.selectionMap = new HashMap();
		conversation.selectionMap.put(packet.connection, packet);
		new ConversationActionModeCallback(conversation).onActionItemClicked(null, new RoboMenuItem(action));
	}

	@Test
	public void sendTextStoresMessageAndClearsEntry() {
		Conversation conversation = openChat(JID);
		Packet stored = send(conversation, " hello there ");
		assertEquals(1, App.messageSender.getRecentMessages(JID, 10).size());
		assertEquals("hello there", stored.getText());
		assertTrue(stored.connection.fromMe);
		assertEquals(0, conversation.textEntry.length());
	}

	@Test
	public void blankTextIsNotSent() {
		Conversation conversation = openChat(JID);
		send(conversation, "   ");
		assertEquals(0, App.messageSender.getRecentMessages(JID, 10).size());
		assertEquals(3, conversation.textEntry.length());
	}

	@Test
	public void copyPutsSelectedTextOnClipboard() {
		Conversation conversation = openChat(JID);
		select(conversation, send(conversation, "copy me"), 2);
		ClipboardManager clipboard = (ClipboardManager) conversation.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void deleteAfterConfirmRemovesMessageFromStore() {
		Conversation conversation = openChat(JID);
		select(conversation, send(conversation, "delete me"), 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, App.messageSender.getRecentMessages(JID, 10).size());
	}

	@Test
	public void forwardPicksContactAndStoresCopyInTargetChat() {
		Conversation conversation = openChat(JID);
		select(conversation, send(conversation, "pass it on"), 1);
		Intent picker = shadowOf(conversation).getNextStartedActivityForResult().intent;
		assertEquals(ContactPicker.class.getName(), picker.getComponent().getClassName());
		String target = "15557654321@s.example";
		ContactManager.putInCache(new Contact(target));
		shadowOf(conversation).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(Conversation.EXTRA_JID, target));
		ShadowLooper.idleMainLooper();
		assertEquals("pass it on", App.messageSender.getLastMessage(target).getText());
	}

	@Test
	public void messageInfoOpensDetailsWhichFinishesOnHiddenExtraNames() {
		Conversation conversation = openChat(JID);
		select(conversation, send(conversation, "info"), 15);
		Intent details = shadowOf(conversation).getNextStartedActivity();
		assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Its two extra names (jid, key id) are hidden strings, both null here: the key id overwrites the jid, so the
		// message is not found and the screen closes.
		Activity opened = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().get();
		assertTrue(opened.isFinishing());
	}

	@Test
	public void audioAttachmentShowsNeedSdCardOnHiddenMountedName() {
		Conversation conversation = openChat(JID);
		Conversation.getAttachDialog(conversation).getContentView().findViewById(R.id.pickfiletype_audio_holder).performClick();
		// The "mounted" state it compares with is a hidden string (null here): the picker never opens, the need-SD-card
		// dialog shows instead.
		assertNull(shadowOf(conversation).getNextStartedActivityForResult());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void pickedAudioFileStopsAtSizeCheckOnHiddenConfigTable() throws Exception {
		Conversation conversation = openChat(JID);
		File audio = File.createTempFile("song", ".mp3");
		Files.write(audio.toPath(), new byte[]{1, 2, 3, 4});
		App.saveAuthPair(conversation, "1", "5550001111");
		App.currentUser = App.loadSavedMe();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// the system audio picker (request 5) answers with the chosen file
		conversation.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(audio)));
		// The file is copied and handed to the file-size check, which reads ConfigStore: that class decodes its hidden
		// table (empty here) when it loads and fails, so no audio message is stored.
		LinkageError e = assertThrows(LinkageError.class, ShadowLooper::idleMainLooper);
		assertEquals("checkFileSize", e.getStackTrace()[0].getMethodName());
		assertNull(App.messageSender.getLastMessage(JID));
	}

	@Test
	public void voiceNotePlaybackStopsOnHiddenAudioServiceName() {
		Conversation conversation = openChat(JID);
		Packet note = new Packet(JID, (byte[]) null, new MediaData());
		note.level = 2;
		note.mode = 1;
		VoiceNotePlayer player = new VoiceNotePlayer(conversation);
		player.setMessage(note);
		// The audio manager is fetched by a hidden service name (null here): asking it for audio focus fails first.
		NullPointerException e = assertThrows(NullPointerException.class, player::play);
		assertEquals("requestAudioFocus", e.getStackTrace()[0].getMethodName());
		assertFalse(VoiceNotePlayer.isAnyPlaying());
	}

	@Test
	public void headsetPlugReceiverTracksPluggedState() {
		Context context = RuntimeEnvironment.getApplication();
		HeadsetPlugBroadcastReceiver receiver = new HeadsetPlugBroadcastReceiver();
		// Its action is a hidden string (null here), so no filter can be built to register it.
		assertThrows(NullPointerException.class, () -> receiver.register(context));
		// The state extra's name is hidden too: the receiver reads it under the null name.
		receiver.onReceive(context, new Intent().putExtra((String) null, 1));
		assertTrue(App.active2);
		receiver.onReceive(context, new Intent().putExtra((String) null, 0));
		assertFalse(App.active2);
	}

	@Test
	public void contactCardRowOpensCardViewWithNameAndNumbers() {
		Conversation conversation = openChat(JID);
		Packet card = new Packet(JID, "BEGIN:VCARD\nVERSION:3.0\nN:Doe;Jane;;;\nFN:Jane Doe\nTEL;TYPE=CELL:+1 555 000 2222\nEND:VCARD", null);
		card.level = 4;
		card.title = "Jane Doe";
		Conversation.createRow(conversation, card).findViewById(R.id.contact_card).performClick();
		Intent view = shadowOf(conversation).getNextStartedActivity();
		assertEquals(ViewSharedContactActivity.class.getName(), view.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(ViewSharedContactActivity.class, view).setup().get();
		assertEquals("Jane Doe", ((TextView) shown.findViewById(R.id.name)).getText().toString());
		assertEquals(1, ((ViewGroup) shown.findViewById(R.id.contact_info_ll)).getChildCount());
	}

	@Test
	public void emailChatStopsOnHiddenSubjectPattern() {
		Conversation conversation = openChat(JID);
		send(conversation, "for the mail");
		shadowOf(conversation).clickMenuItem(5);
		// The chat is read on a worker; the email runnable then trims the subject with a hidden pattern (null here).
		NullPointerException e = assertThrows(NullPointerException.class, () -> {
			for (int i = 0; i < 200; i++) {
				Thread.sleep(10);
				ShadowLooper.idleMainLooper();
			}
		});
		assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(EmailConversationRunnable.class.getName())));
	}
}
