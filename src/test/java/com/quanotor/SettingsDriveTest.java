package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.widget.TextView;

import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.gdrive.SettingsGoogleDrive;
import com.quanotor.stub.DriveServerStub;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsDriveTest {

	// Job 50: with a Google account on the device the Drive settings stay open. Their Back up makes a local backup
	// first, which stops at the hidden storage state names (dialog 602). The Drive backup that the screen starts on the
	// user's go-ahead (choice 13) gets a token, lists the account's files on the Drive stand-in and opens the upload;
	// but the media folder has been made where the backup file was (both names are hidden, so both are the app's
	// folder), and reading the backup for the upload fails on a folder.
	@Test
	public void driveSettingsStayOpenAndTheirBackupStopsAtTheHiddenBackupName() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(AccountManager.get(app)).addAccount(new Account("someone@example.com", "com.google"));
		GoogleDriveService.setAccountName("someone@example.com"); // as the account picker's answer sets it
		File backup = DatabaseBackup.getBackupFile(); // an earlier local backup
		backup.getParentFile().mkdirs();
		Files.write(backup.toPath(), new byte[] { 4, 5, 6 });
		try (DriveServerStub drive = new DriveServerStub()) {
			System.setProperty("gdrive.url", drive.getUrl());
			GoogleDriveService service = Robolectric.buildService(GoogleDriveService.class).create().get();
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class), service.onBind(null));
			SettingsGoogleDrive settings = Robolectric.buildActivity(SettingsGoogleDrive.class).setup().get();
			assertFalse(settings.isFinishing());
			settings.findViewById(R.id.google_drive_backup_now_btn).performClick();
			TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
			assertEquals(settings.getString(R.string.msg_store_backup_skipped_no_media), message.getText().toString());
			settings.onFinished(13);
			service.onStartCommand(shadowOf(settings).getNextStartedService(), 0, 1);
			for (int i = 0; i < 250 && GoogleDriveService.isRunning(); i++) {
				Thread.sleep(20);
			}
			assertFalse(GoogleDriveService.isRunning());
			assertEquals(Arrays.asList("GET /drive/v2/files", "POST /upload/drive/v2/files"), drive.requests());
			assertTrue(backup.isDirectory());
			assertEquals(11, service.getState()); // an I/O error
		}
	}
}
