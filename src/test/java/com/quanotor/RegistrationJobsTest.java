package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import com.quanotor.messaging.MessageService;
import com.quanotor.stub.RegistrationServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

// Jobs 2-6: terms, phone number, code, name and restore at registration.
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

	private static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	private static String nextActivity(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	@Test
	public void eulaAcceptStopsAtCellularCheck() throws Exception {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		EULA eula = start(EULA.class);
		assertNull(nextActivity(eula));
		eula.findViewById(R.id.eula_accept).performClick();
		// The telephony service name is hidden (empty): no service, so the cellular network alert shows.
		assertEquals(eula.getString(R.string.registration_cellular_network_required), dialogMessage());
		assertNull(nextActivity(eula));
		// Past the checks the listener hands over to EULA.registerPhone.
		EULA.registerPhone(eula);
		assertEquals(RegisterPhone.class.getName(), nextActivity(eula));
		assertEquals(1, App.getSavedVersion(eula));
	}

	@Test
	public void eulaWithLowStorageOpensStorageScreen() throws Exception {
		// Robolectric's file system reports no free space unless told otherwise.
		EULA eula = start(EULA.class);
		assertEquals(InsufficientStorageSpaceActivity.class.getName(), nextActivity(eula));
	}

	// Under Robolectric the app is installed unsigned; the registration requests carry a token made from its signature.
	// The number's code requested from the registration server stand-in, with a SIM and its operator (the operator
	// pattern is hidden, empty, and matches an empty operator code only); the tasks run at once and the chat service is
	// kept unbound, as under Robolectric a bound service hands back no binder. VerifySms's onCreate never ends (see
	// below): the screen is made without it and given the number it reads. Its code request's task starts the screen's
	// countdown first, whose ticks draw on views that onCreate makes, so the request step runs by itself.
	private static VerifySms codeRequested(Context app, RegistrationServerStub server) throws Exception {
		App.storeInt(app, 4);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf((Application) app).declareComponentUnbindable(new ComponentName(app, MessageService.class));
		signApp(app);
		shadowOf(App.telephonyManager).setNetworkOperator("310260");
		shadowOf(App.telephonyManager).setSimOperator("310260");
		System.setProperty("registration.url", server.getUrl());
		VerifySms sms = Robolectric.buildActivity(VerifySms.class).get();
		Field countryCode = VerifySms.class.getDeclaredField("countryCode");
		countryCode.setAccessible(true);
		countryCode.set(sms, "1");
		VerifySms.setPhoneNumber(sms, "6505551234");
		assertEquals(VerifyResult.YES, new VerifyNumberTask(sms).performRequest(new String[0]));
		return sms;
	}

	// The issued code comes in as the SMS receiver hands it on. Returns VerifySms's intent for RegisterName.
	private static Intent verifiedNumber(Context app) throws Exception {
		try (RegistrationServerStub server = new RegistrationServerStub()) {
			VerifySms sms = codeRequested(app, server);
			TaskRunner.execute(new VerifySmsTask(sms), new String[] {server.codeFor("16505551234"), null});
			shadowOf(Looper.getMainLooper()).idle();
			return shadowOf(sms).getNextStartedActivity();
		} finally {
			System.clearProperty("registration.url");
		}
	}

	private static void signApp(Context app) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0102")};
	}

	@Test
	public void registerPhoneChecksTheNumberAndLeadsOnToVerifySms() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		App.storeInt(app, 1);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		signApp(app);
		try (RegistrationServerStub server = new RegistrationServerStub()) {
			System.setProperty("registration.url", server.getUrl());
			// Main's intent for step 1.
			RegisterPhone phone = start(RegisterPhone.class);
			((EditText) phone.findViewById(R.id.registration_cc)).setText("1");
			phone.findViewById(R.id.registration_submit).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(phone.getString(R.string.register_empty_phone), dialogMessage());

			((EditText) phone.findViewById(R.id.registration_phone)).setText("6505551234");
			phone.findViewById(R.id.registration_submit).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The server has no registration for the number: the user confirms it and goes on to the code.
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(VerifySms.class.getName(), nextActivity(phone));
			assertEquals(4, App.getSavedVersion(phone));
		} finally {
			System.clearProperty("registration.url");
		}
	}

	@Test
	public void countryFieldOpensPickerWhoseRowsNeedHiddenService() throws Exception {
		App.storeInt(RuntimeEnvironment.getApplication(), 1);
		RegisterPhone phone = start(RegisterPhone.class);
		// The click guard ignores clicks in the first second after the last one (here: after boot).
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		phone.findViewById(R.id.registration_country).performClick();
		Intent pick = shadowOf(phone).getNextStartedActivityForResult().intent;
		assertEquals(CountryPicker.class.getName(), pick.getComponent().getClassName());
		// The picker's rows ask for the layout inflater under its hidden (empty) service name and get none.
		try {
			Robolectric.buildActivity(CountryPicker.class, pick).setup();
			fail("the country rows were drawn");
		} catch (NullPointerException e) {
			boolean inRow = false;
			for (StackTraceElement element : e.getStackTrace()) {
				inRow |= element.getClassName().equals(CountryPickerAdapter.class.getName());
			}
			assertTrue(inRow);
		}
	}

	@Test
	public void verifySmsWithoutSavedNumberGoesBackToRegisterPhone() throws Exception {
		// With a saved number the screen goes on to the code field, whose formatter pads the code with a filler text
		// that is empty here and so never ends; the test takes the branch before it.
		App.storeInt(RuntimeEnvironment.getApplication(), 4);
		VerifySms sms = start(VerifySms.class);
		assertEquals(RegisterPhone.class.getName(), nextActivity(sms));
		assertEquals(1, App.getSavedVersion(sms));
	}

	@Test
	public void verifySmsTaskAcceptsTheIssuedCodeOnly() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		try (RegistrationServerStub server = new RegistrationServerStub()) {
			VerifySms sms = codeRequested(app, server);
			String code = server.codeFor("16505551234");

			// The code comes in as the SMS receiver hands it on.
			VerifySmsTask wrong = new VerifySmsTask(sms);
			TaskRunner.execute(wrong, new String[] {code.equals("000000") ? "111111" : "000000", null});
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(ErrorCause.FAIL_MISMATCH, wrong.result.message);
			assertNull(nextActivity(sms));

			TaskRunner.execute(new VerifySmsTask(sms), new String[] {code, null});
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(RegisterName.class.getName(), nextActivity(sms));
			assertEquals(2, App.getSavedVersion(app));
		} finally {
			System.clearProperty("registration.url");
		}
	}

	@Test
	public void registerNameRestoresLocallyThenStopsAtContactSync() throws Exception {
		// RegisterName finds the login that the code check stored and goes on to the restore.
		RegisterName name = Robolectric.buildActivity(RegisterName.class, verifiedNumber(RuntimeEnvironment.getApplication())).setup().get();
		// The mounted-storage state names are hidden (empty): the media card counts as missing.
		assertEquals(name.getString(R.string.msg_store_media_card_not_found_ask_retry_shared_storage), dialogMessage());
		// Skip: the local message store is set up (MessageStoreRestorer) and the registered user loaded.
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("16505551234", App.currentUser.jabber_id);

		((EditText) name.findViewById(R.id.registration_name)).setText("Ann");
		name.getSupportActionBar().getCustomView().findViewById(R.id.action_done).performClick();
		assertEquals("Ann", App.getSavedFilter(name));
		assertEquals("16505551234", App.getSavedToken(name));
		// The contact sync stops at the contacts database, whose name is hidden (empty); the screen asks to try later.
		for (int i = 0; i < 100 && !name.getString(R.string.register_try_again_later).equals(dialogMessage()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(name.getString(R.string.register_try_again_later), dialogMessage());
		assertNull(nextActivity(name));
	}

	@Test
	public void registerNameRestoreFromBackupStopsAtHiddenBackupNames() throws Exception {
		Intent intent = verifiedNumber(RuntimeEnvironment.getApplication());
		// The backup file's names are hidden (empty), so its path is the app's folder on the card: make it exist.
		assertTrue(DatabaseBackup.getBackupFile().mkdirs());
		RegisterName name = Robolectric.buildActivity(RegisterName.class, intent).setup().get();
		// The Drive screen hands back no restore, so the local backup is offered; the user restores it.
		name.onActivityResult(14, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.restore_backup).performClick();
		// The store's writer thread hands the restore back to the UI thread, where it runs (see the executor above).
		// DatabaseBackup lists the backups by the backup folder's name and its hidden (empty) suffixes: the name has
		// no dot to cut at, so the restore stops there.
		RuntimeException stop = null;
		for (int i = 0; i < 100 && stop == null; i++) {
			Thread.sleep(20);
			try {
				shadowOf(Looper.getMainLooper()).idle();
			} catch (RuntimeException e) {
				stop = e;
			}
		}
		assertTrue(stop.getCause() instanceof StringIndexOutOfBoundsException);
		String trace = java.util.Arrays.toString(stop.getCause().getStackTrace());
		assertTrue(trace.contains("FileRotator.datePrefix") && trace.contains("DatabaseBackup.restoreFromBackup")
				&& trace.contains("ChatDatabase.openDatabase") && trace.contains("SetupTask.performWork"));
	}
}
