package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvedor.MediaData;
import com.quanotor.messaging.MessageService;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	private static final String JID = "15551234567@s.example";

	// Opens the chat the way Conversation.createIntent does.
	private static Conversation openChat(String jid) {
		Contact contact = new Contact(jid);
		ContactManager.putInCache(contact);
		ActivityController<Conversation> controller = Robolectric.buildActivity(Conversation.class, Conversation.createIntent(contact));
		// The voice note UI asks for the power service by a hidden name (empty here): onCreate stops there, after
		// the message list, the entry and the send button are wired.
		NullPointerException e = assertThrows(NullPointerException.class, controller::create);
		assertEquals(VoiceNoteRecordingUi.class.getName(), e.getStackTrace()[0].getClassName());
		return controller.get();
	}

	// Sends text through the entry and the send button; returns the stored message.
	private static Packet send(Conversation conversation, String text) {
		conversation.textEntry.setText(text);
		conversation.findViewById(R.id.send).performClick();
		return App.messageSender.getLastMessage(conversation.jid);
	}

	// Selects the message in the chat's selection mode and picks an action of its menu.
	private static void select(Conversation conversation, Packet packet, int action) {
		conversation.selectionMap = new HashMap();
		conversation.selectionMap.put(packet.connection, packet);
		new ConversationActionModeCallback(conversation).onActionItemClicked(null, new RoboMenuItem(action));
	}

	// Runs the main thread's tasks, while the workers' results come in, until done.
	private static void runTasks(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	@After
	public void resetChatSettings() {
		BlockListManager.clearBlocked();
		Conversation.enterIsSend = false;
		App.setMessageService(null);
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
	public void blockedContactGetsNoMessage() {
		BlockListManager.addBlocked(JID);
		send(openChat(JID), "hello");
		assertNull(App.messageSender.getLastMessage(JID));
	}

	@Test
	public void enterKeySendsWhenEnterIsSendIsOn() {
		Conversation conversation = openChat(JID);
		Conversation.enterIsSend = true; // what the chat settings' enter-is-send box sets
		conversation.textEntry.setText("by enter");
		conversation.textEntry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		conversation.textEntry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, App.messageSender.getRecentMessages(JID, 10).size());
		assertEquals("by enter", App.messageSender.getLastMessage(JID).getText());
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
	public void deleteOfMediaMessageRemovesItsFileWhenBoxIsChecked() throws Exception {
		Conversation conversation = openChat(JID);
		MediaData media = new MediaData();
		media.file = File.createTempFile("photo", ".jpg");
		Packet image = new Packet(JID, (byte[]) null, media);
		image.level = 1;
		App.messageSender.send(image);
		select(conversation, image, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((CheckBox) dialog.findViewById(R.id.delete_media)).isChecked());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(App.messageSender.getLastMessage(JID));
		assertFalse(media.file.exists());
	}

	// Job 21: tapping a received image's download button starts its download.
	@Test
	public void tappedMediaDownloadStarts() {
		Conversation conversation = openChat(JID);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), 100000, 100000, 100000);
		MediaData media = new MediaData();
		Packet image = new Packet(new MessageKey(JID, false, "img1"));
		image.payload = media;
		image.level = 1;
		image.mediaUrl = "http://127.0.0.1/m/1.jpg";
		ConversationRowImage row = new ConversationRowImage(conversation, image);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // the click guard lets one click a second through
		row.performClick();
		assertTrue(media.transferring);
		assertNotEquals(AsyncTask.Status.PENDING, media.downloader.getStatus());
	}

	// Job 18: tapping the upload button of sent audios that still have their files queues their uploads again. The
	// queue's worker takes the first and stops where it reads the size limit in ConfigStore, whose hidden table fails
	// to load.
	@Test
	public void tappedAudioUploadsAreQueuedAndTheWorkerStopsAtHiddenConfigTable() throws Exception {
		Conversation conversation = openChat(JID);
		Throwable[] stop = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> stop[0] = e);
		for (String id : new String[]{"aud1", "aud2"}) {
			MediaData media = new MediaData();
			media.file = File.createTempFile(id, ".aac");
			Packet audio = new Packet(new MessageKey(JID, true, id));
			audio.payload = media;
			audio.level = 2;
			new ConversationRowAudio(conversation, audio).findViewById(R.id.control_btn).performClick();
			assertTrue(media.transferring);
			assertEquals(1, audio.size);
		}
		runTasks(() -> stop[0] != null);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertTrue(stop[0] instanceof LinkageError);
		assertEquals(MediaTranscodeThread.class.getName(), stop[0].getStackTrace()[0].getClassName());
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
		assertEquals("pass it on", App.messageSender.getLastMessage(target).getText());
	}

	@Test
	public void messageInfoOpensDetailsWhichFinishesOnHiddenExtraNames() {
		Conversation conversation = openChat(JID);
		select(conversation, send(conversation, "info"), 15);
		Intent details = shadowOf(conversation).getNextStartedActivity();
		assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Its two extra names (jid, key id) are hidden strings, both empty here: the key id overwrites the jid, so the
		// message is not found and the screen closes.
		Activity opened = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().get();
		assertTrue(opened.isFinishing());
	}

	@Test
	public void audioAttachmentShowsNeedSdCardOnHiddenMountedName() {
		Conversation conversation = openChat(JID);
		Conversation.getAttachDialog(conversation).getContentView().findViewById(R.id.pickfiletype_audio_holder).performClick();
		// The "mounted" state it compares with is a hidden string (empty here): the picker never opens, the need-SD-card
		// dialog shows instead.
		assertNull(shadowOf(conversation).getNextStartedActivityForResult());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void pickedAudioFileStopsAtSizeCheckOnHiddenConfigTable() throws Exception {
		Conversation conversation = openChat(JID);
		File audio = File.createTempFile("song", ".mp3");
		Files.write(audio.toPath(), new byte[]{1, 2, 3, 4});
		// a registered user: the copy's file name is made from the user's number
		App.saveAuthPair(conversation, "1", "5550001111");
		App.currentUser = App.loadSavedMe();
		// the system audio picker (request 5) answers with the chosen file
		conversation.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(audio)));
		// The file is copied and handed to the file-size check, which reads ConfigStore: that class decodes its hidden
		// table (empty here) when it loads and fails, so no audio message is stored.
		LinkageError e = assertThrows(LinkageError.class, () -> runTasks(() -> false));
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
		// The audio manager is fetched by a hidden service name (empty here): asking it for audio focus fails first.
		NullPointerException e = assertThrows(NullPointerException.class, player::play);
		assertEquals("requestAudioFocus", e.getStackTrace()[0].getMethodName());
		assertFalse(VoiceNotePlayer.isAnyPlaying());
	}

	// The player stops at the hidden audio service name (above), so a played note's receipt is sent here by the
	// clean-up's MessageDispatchTask: it goes with the mod's "hide played" off, and not with it on.
	@Test
	public void playedVoiceNoteSendsItsReceiptUnlessTheModHidesIt() {
		App.setMessageService(Robolectric.buildService(MessageService.class).create().get());
		Packet note = new Packet(new MessageKey(JID, false, "1"));
		note.level = 2;
		note.mode = 1;
		App.messageSender.saveMessage(note);
		App.messageSender.setStatus(note.connection, 9); // played, as VoiceNotePlayer marks it
		// its delivery receipt was acknowledged (the clean-up hands unacknowledged ones to NotificationBatch as Packets,
		// where it reads TimedMessages)
		App.messageSender.markNotified(JID, note.timestamp);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TaskRunner.execute(new CleanupTask(), new Void[0]);
		// With no connection, the receipt handed to the service stops in MessageService.sendMessage.
		NullPointerException stop = assertThrows(NullPointerException.class, ShadowLooper::idleMainLooper);
		assertEquals(MessageService.class.getName() + ".sendMessage", stop.getStackTrace()[0].getClassName() + "." + stop.getStackTrace()[0].getMethodName());
		jo.yousef.whatsapp.Privacy privacy = Robolectric.buildActivity(jo.yousef.whatsapp.Privacy.class).setup().get();
		ShadowLooper.idleMainLooper();
		privacy.getListView().performItemClick(null, 2, 2); // Contacts: hide played receipts
		TaskRunner.execute(new CleanupTask(), new Void[0]);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void headsetPlugBroadcastSetsPluggedState() {
		Context context = RuntimeEnvironment.getApplication();
		// App registers it when it starts. Its action and state extra are hidden names (empty here): a broadcast under
		// those names drives it.
		context.sendBroadcast(new Intent("").putExtra("", 1));
		ShadowLooper.idleMainLooper();
		assertTrue(App.active2);
		context.sendBroadcast(new Intent("").putExtra("", 0));
		ShadowLooper.idleMainLooper();
		assertFalse(App.active2);
	}

	@Test
	public void contactCardRowOpensCardViewWhichStopsOnHiddenInflaterName() {
		Conversation conversation = openChat(JID);
		Packet card = new Packet(JID, "BEGIN:VCARD\nVERSION:3.0\nN:Doe;Jane;;;\nFN:Jane Doe\nTEL;TYPE=CELL:+1 555 000 2222\nEND:VCARD", null);
		card.level = 4;
		card.title = "Jane Doe";
		Conversation.createRow(conversation, card).findViewById(R.id.contact_card).performClick();
		Intent view = shadowOf(conversation).getNextStartedActivity();
		assertEquals(ViewSharedContactActivity.class.getName(), view.getComponent().getClassName());
		ActivityController<ViewSharedContactActivity> shown = Robolectric.buildActivity(ViewSharedContactActivity.class, view);
		// The vCard is parsed and its name shown; the number's row asks for the layout inflater by a hidden service
		// name (empty here) and fails.
		NullPointerException e = assertThrows(NullPointerException.class, shown::create);
		assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("addInfoRow")));
		assertEquals("Jane Doe", ((TextView) shown.get().findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void emailChatFindsNoMailAppForHiddenIntent() throws Exception {
		Conversation conversation = openChat(JID);
		shadowOf(conversation).clickMenuItem(5);
		// The chat is read on a worker, then the email intent is built; its action and type are hidden strings (empty
		// here), so no mail app answers it and the no-email-client message shows.
		FragmentManager fragments = conversation.getSupportFragmentManager();
		runTasks(() -> fragments.findFragmentByTag("message") != null);
		assertEquals(R.string.error_no_email_client, fragments.findFragmentByTag("message").getArguments().getInt("id"));
	}
}
