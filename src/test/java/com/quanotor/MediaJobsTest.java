package com.quanotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvedor.MediaData;
import com.lanvedor.util.FileRotator;
import com.lanvedor.util.WhatsAppLibLoader;
import com.quanotor.camera.CameraActivity;
import com.quanotor.gallerypicker.GalleryPicker;
import com.quanotor.gallerypicker.ImagePreview;
import com.quanotor.protocol.Packet;
import com.quanotor.qrcode.QrCodeActivity;
import com.quanotor.wallpaper.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

	// A registered user with an open message store, as the camera and profile screens require.
	private static void register() throws Exception {
		App.messageSender.initialize();
		App.storeInt(RuntimeEnvironment.getApplication(), 3);
		App.currentUser = App.loadMe(RuntimeEnvironment.getApplication());
		App.currentUser.jabber_id = "15551234567@s.example";
		Field loaded = WhatsAppLibLoader.class.getDeclaredField("loadResult");
		loaded.setAccessible(true);
		loaded.set(null, null);
	}

	private static Throwable launchFailure(Class<? extends Activity> type, Intent intent) {
		try {
			Robolectric.buildActivity(type, intent).setup();
		} catch (Throwable t) {
			return t;
		}
		fail(type.getSimpleName() + " opened");
		return null;
	}

	private static boolean thrownIn(Throwable t, String className) {
		for (; t != null; t = t.getCause()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals(className)) {
					return true;
				}
			}
			if (t.getMessage() != null && t.getMessage().contains(className)) {
				return true;
			}
		}
		return false;
	}

	// Job 14: the picker opens on the photos of its two pages (photos, videos); its albums come from a hidden content
	// uri, and the preview gets its image list under a hidden extra name, so it stops there (NullPointerException).
	@Test
	public void sendImagesPickerOpensAndPreviewStopsAtHiddenExtra() {
		GalleryPicker picker = Robolectric.buildActivity(GalleryPicker.class).setup().get();
		ViewPager pages = (ViewPager) picker.findViewById(R.id.pager);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(0, pages.getCurrentItem());
		Throwable t = launchFailure(ImagePreview.class, new Intent(RuntimeEnvironment.getApplication(), ImagePreview.class));
		assertTrue(t instanceof NullPointerException && thrownIn(t, ImagePreview.class.getName()));
	}

	// Job 15: the chat opens the preview with the video path; a file that is no video is handed back at once.
	@Test
	public void sendVideoPreviewReturnsUnreadableVideo() throws Exception {
		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		File file = File.createTempFile("clip", ".mp4");
		VideoPreviewActivity.start(chat, new Contact("15551234567@s.example"), file);
		Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
		VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
		assertTrue(preview.isFinishing());
		assertEquals(1, shadowOf(preview).getResultCode());
	}

	// Job 15: while a video message is being converted (size 1) the transcode service runs; when done it stops.
	@Test
	public void videoTranscodeServiceFollowsConversion() {
		App.messageSender.initialize();
		Packet video = new Packet("15551234567@s.example", "", new MediaData());
		video.level = 3;
		video.size = 1;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.clearStartedServices();
		App.messageSender.updateMessage(video);
		assertEquals(VideoTranscodeService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		video.size = 0;
		App.messageSender.updateMessage(video);
		assertEquals(VideoTranscodeService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
	}

	// Job 16: without a registered user the camera sends to Main; with one it stops loading the native libraries.
	@Test
	public void cameraNeedsRegistrationThenNativeLibraries() throws Exception {
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		assertTrue(camera.isFinishing());
		assertEquals(Main.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		register();
		// The library names are hidden and the code passes no context: NullPointerException in the loader.
		Throwable t = launchFailure(CameraActivity.class, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		assertTrue(t instanceof NullPointerException && thrownIn(t, WhatsAppLibLoader.class.getName()));
	}

	// Job 21: the auto-download setting chosen for Wi-Fi decides which received media download by themselves.
	@Test
	public void autodownloadFollowsWifiSetting() {
		Packet image = new Packet("15551234567@s.example", "", null);
		image.level = 1;
		Packet audio = new Packet("15551234567@s.example", "", null);
		audio.level = 2;
		new AutodownloadSettingChangeListener(null).onPreferenceChange(null, new CharSequence[] { "1" });
		assertFalse(App.shouldAutoDownload(1, image));
		assertTrue(App.shouldAutoDownload(1, audio));
		assertFalse(App.shouldAutoDownload(0, audio));
	}

	// Job 21: a received media message is registered for download once; a second request for it starts nothing.
	@Test
	public void mediaDownloadStartsOncePerMessage() {
		App.messageSender.initialize();
		MediaData data = new MediaData();
		Packet image = new Packet("15551234567@s.example", "", data);
		image.level = 1;
		image.mediaUrl = "http://127.0.0.1/m/1.jpg";
		assertNotNull(MediaDownloader.startDownload(image, true, null));
		assertTrue(data.transferring);
		assertSame(image, MediaDownloader.findTransfer(image.connection));
		assertNull(MediaDownloader.startDownload(image, true, null));
	}

	// Job 22: the gallery lists the chat's stored media; the viewer stops at its hidden extra names (the chat and the
	// message go in under the same empty name, so the chat is lost: NullPointerException on the chat's jid).
	@Test
	public void chatMediaGalleryListsChatMedia() throws Exception {
		App.messageSender.initialize();
		MediaData data = new MediaData();
		data.file = File.createTempFile("img", ".jpg");
		data.transferred = true;
		Packet image = new Packet("15551234567@s.example", "", data);
		image.level = 1;
		App.messageSender.saveMessage(image);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaGallery.class).putExtra(MediaGallery.galleryStrings[7], "15551234567@s.example");
		MediaGallery gallery = Robolectric.buildActivity(MediaGallery.class, intent).setup().get();
		// The list is counted on a background task; its thumbnails stop at a hidden file open mode.
		GridView grid = (GridView) gallery.findViewById(R.id.grid);
		for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, grid.getAdapter().getCount());
		Throwable t = launchFailure(MediaView.class, MediaView.createIntent(image, "15551234567@s.example", gallery));
		assertTrue(t instanceof NullPointerException && thrownIn(t, MediaView.class.getName()));
	}

	// Job 24: the crop screen opens on the picked image, saves the chosen part to the output uri and answers with that
	// uri, which the chat settings set as the wallpaper. (Chat settings stop at their hidden preference keys on
	// opening, and start the crop with hidden extra names.)
	@Test
	public void wallpaperCropSavesPickedImage() throws Exception {
		File in = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(in)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri output = Uri.parse("content://com.quanotor.test/wallpaper");
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(output, saved);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class).setData(Uri.fromFile(in)).putExtra("output", output);
		CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertTrue(saved.size() > 0);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(output, new ByteArrayInputStream(saved.toByteArray()));
		SettingsChat settings = Robolectric.buildActivity(SettingsChat.class).get();
		settings.onActivityResult(18, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		assertEquals(settings.getString(R.string.wallpaper_set_successful), ShadowToast.getTextOfLatestToast());
	}

	// Job 31: ResetPhoto answers OK at once; the profile screen stops loading the native libraries; the web image
	// search compares the storage state with hidden names, so it asks for an SD card and closes.
	@Test
	public void profilePhotoResetAndProfileScreen() throws Exception {
		ResetPhoto reset = Robolectric.buildActivity(ResetPhoto.class).setup().get();
		assertTrue(reset.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
		WebImagePicker search = Robolectric.buildActivity(WebImagePicker.class).setup().get();
		assertTrue(search.isFinishing());
		assertEquals(search.getString(R.string.need_sd_card_shared_storage), ShadowToast.getTextOfLatestToast());
		register();
		// Hidden library names, null context: NullPointerException in the loader.
		Throwable t = launchFailure(ProfileInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class));
		assertTrue(t instanceof NullPointerException && thrownIn(t, WhatsAppLibLoader.class.getName()));
	}

	// Job 31: the name dialog refuses an empty name with a toast and hands on a trimmed one.
	@Test
	public void profileNameDialogRefusesEmptyName() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		String[] saved = new String[1];
		ProfileNameDialog dialog = new ProfileNameDialog(host, R.string.settings_dialog_title, "", name -> saved[0] = name, 25, 0, R.string.no_empty_name);
		dialog.show();
		dialog.findViewById(R.id.ok_btn).performClick();
		assertEquals(host.getString(R.string.no_empty_name), ShadowToast.getTextOfLatestToast());
		assertEquals(null, saved[0]);
		((EditText) dialog.findViewById(R.id.edit_text)).setText("  Ann ");
		dialog.findViewById(R.id.ok_btn).performClick();
		assertEquals("Ann", saved[0]);
		assertFalse(dialog.isShowing());
	}

	// Job 49: Back up in the chat settings checks the storage state against names that are hidden, so any state reads
	// as no storage, and dialog 602 says the backup is skipped.
	@Test
	public void localBackupFromChatSettingsStopsAtHiddenStorageStateNames() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingsChat chat = Robolectric.buildActivity(SettingsChat.class).get();
		new BackupPreferenceClickListener(chat).onPreferenceClick(null);
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals(chat.getString(R.string.msg_store_backup_skipped_no_media), message.getText().toString());
	}

	// Job 49: the store backs itself up through DatabaseBackup: the copy is written, then the pruning of older backups
	// stops at their names, which are hidden (the backup file has the app folder's path, with no extension).
	@Test
	public void localBackupCopiesTheStoreThenStopsAtHiddenBackupNames() throws Exception {
		// The store's path is fixed at class load, so an earlier test's data dir: it gets known bytes here.
		File store = ChatDatabase.databaseFile;
		store.getParentFile().mkdirs();
		Files.write(store.toPath(), new byte[] { 1, 2, 3 });
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		App.initialize(RuntimeEnvironment.getApplication()); // the storage flags, as ExternalMediaManager sets them
		try {
			App.messageSender.backup(false, false);
			fail("backup ended");
		} catch (StringIndexOutOfBoundsException e) {
			assertTrue(thrownIn(e, FileRotator.class.getName()) && thrownIn(e, DatabaseBackup.class.getName()));
		}
		assertTrue(store.exists());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(DatabaseBackup.getBackupFile().toPath()));
	}

	// Job 49: the storage warning closes itself once the space it asks for is free (its size extra is hidden: -1).
	@Test
	public void insufficientStorageScreenClosesWhenSpaceIsFree() {
		assertTrue(Robolectric.buildActivity(InsufficientStorageSpaceActivity.class).setup().get().isFinishing());
	}

	// Job 51: the QR scanner and the session list stop in LocationShareManager, whose hidden string table is empty.
	@Test
	public void webLoginStopsAtHiddenStrings() {
		Throwable t = launchFailure(QrCodeActivity.class, new Intent());
		assertTrue(thrownIn(t, LocationShareManager.class.getName()));
		t = launchFailure(WebSessionsActivity.class, new Intent());
		assertTrue(thrownIn(t, LocationShareManager.class.getName()));
	}
}
