/*
 * Drives the app's receivers and services under Robolectric and checks what each one starts or
 * changes: the next started service intent, a wake lock's held state, or static App fields.
 * Several tests expect a run to fail partway, then check the exception's message, a later state,
 * or a receiver that stays registered. Those tests pin both where the run stops and what it has
 * already done by then. setUp empties the started-service queue first, so getNextStartedService in
 * a test returns only that test's starts.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.quanotor.c2dm.C2DMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import static org.robolectric.Shadows.shadowOf;

// Jobs 53 (package-replaced receivers), 54 alarms, 55 boot, 56 contact sync, 58 media provider, 59 SD card, 60 monitors.
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	private Application app;

	@Before
	public void setUp() {
		// getNextStartedService removes each intent it returns, so the empty loop below ends once
		// the queue is empty.
		app = RuntimeEnvironment.getApplication();
		// Drop what App's start queued, so each test sees only the services it starts.
		while (shadowOf(app).getNextStartedService() != null) {
		}
	}

	/**
	 * Sets the static App.currentUser, which this class never clears; the package-replaced tests
	 * need a registered user.
	 */
	private void registerUser() {
		App.Me me = new App.Me();
		me.cc = "1";
		me.number = "5550001";
		me.jabber_id = "15550001";
		App.currentUser = me;
	}

	@Test
	public void appAlarmRunsAlarmServiceUnderWakeLock() {
		// The alarm is set a minute ahead but never waited for: the test takes the PendingIntent's
		// saved intent and broadcasts it itself.
		App.instance.scheduleAlarm(System.currentTimeMillis() + 60000L);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		app.sendBroadcast(fired);
		// sendBroadcast only queues delivery, and idling the main looper runs the receiver.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
		// The wake lock is held between the receiver and the service, and released only once
		// onHandleIntent returns.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		Robolectric.buildService(AlarmService.class, started).create().get().onHandleIntent(started);
		assertFalse(lock.isHeld());
	}

	@Test
	public void alarmServiceMainAlarmStopsOnHiddenPowerServiceName() {
		// The service's own alarms carry its hidden (empty) action, which selects the daily login; the
		// power service's name is hidden too, so getSystemService answers null.
		Intent alarm = new Intent("");
		AlarmService service = Robolectric.buildService(AlarmService.class, alarm).create().get();
		try {
			service.onHandleIntent(alarm);
			fail();
		} catch (NullPointerException expected) {
			// Matching "newWakeLock" in the message ties the failure to that call rather than to
			// any earlier null.
			assertTrue(expected.getMessage().contains("newWakeLock"));
		}
	}

	@Test
	public void bootResetsPushRegistrationThenStopsOnHiddenConnectivityName() {
		App.savePreferenceInt(app, 5);
		try {
			new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
			fail();
		} catch (NullPointerException expected) {
			// The connectivity service's name is hidden (empty).
			assertTrue(expected.getMessage().contains("getBackgroundDataSetting"));
		}
		// Because this holds after the exception, the receiver must have reset the push
		// registration before it reached the failing call.
		assertTrue(App.needsPushRegistration(app));
	}

	@Test
	public void packageReplacedUnregistersPushOnlyForOurPackage() {
		registerUser();
		UpdatedAnyAppReceiver receiver = new UpdatedAnyAppReceiver();
		// A replaced package that is not this app's starts nothing; only the app's own package
		// name leads to C2DMRegistrar.
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.fromParts("package", "org.other", null)));
		assertNull(shadowOf(app).getNextStartedService());
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.fromParts("package", app.getPackageName(), null)));
		assertEquals(C2DMRegistrar.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void ourPackageReplacedUnregistersPush() {
		registerUser();
		// This goes out as a real broadcast, so the registrar start below happens only after
		// idling the main looper delivers it.
		app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();
		assertEquals(C2DMRegistrar.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void registrationSyncStopsAtHiddenContactDatabaseName() throws Exception {
		int[] done = {-1};
		// The handler stores message.what, so done[0] stays -1 if no message ever arrives.
		Handler handler = new Handler(Looper.getMainLooper(), message -> {
			done[0] = message.what;
			return true;
		});
		RegistrationSyncThread thread = new RegistrationSyncThread(Robolectric.buildActivity(RegisterName.class).get(), handler);
		// The join is bounded at 10 s so the test cannot hang, and the idle that follows delivers
		// any message the thread posted.
		thread.join(10000L);
		ShadowLooper.idleMainLooper();
		// Counting the stored contacts opens the contact database, whose name is hidden (empty): the sync fails.
		assertTrue(RegistrationSyncThread.isFinished(thread));
		assertEquals(3, RegistrationSyncThread.getStatus(thread));
		assertEquals(0, done[0]);
	}

	@Test
	public void mediaProviderStopsOnHiddenUriTable() {
		try {
			app.getContentResolver().query(Uri.parse("content://com.quanotor.provider.media/media"), null, null, null, null);
			fail();
		} catch (LinkageError expected) {
			// Its URI table is hidden: the static block indexes the empty strings (ArrayIndexOutOfBounds), so the class can't load.
		}
	}

	@Test
	public void sdCardMountedMakesStorageUsable() {
		// Cleared first, so the true asserted at the end can only come from the service run.
		App.externalStorageUsable = false;
		new ExternalMediaManager$ExternalMediaStateReceiver().onReceive(app,
				new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ExternalMediaManager.class.getName(), started.getComponent().getClassName());
		// The receiver only queues the start, so the test runs the service itself with flags 0 and
		// startId 1.
		Robolectric.buildService(ExternalMediaManager.class, started).create().startCommand(0, 1);
		assertTrue(App.externalStorageUsable);
	}

	@Test
	public void deviceStateMonitors() {
		ScreenLockReceiver screen = new ScreenLockReceiver();
		try {
			screen.register(app);
			fail();
		} catch (NullPointerException expected) {
			// Registered, then the power service's hidden name gives null.
			assertTrue(expected.getMessage().contains("isScreenOn"));
		}
		// The receiver stays registered even though register threw, because registering comes
		// before the call that failed.
		assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == screen));
		try {
			new BatteryReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED));
			fail();
		} catch (IllegalArgumentException expected) {
			// The battery actions it tells apart are hidden.
		}
		// Set to a non-zero value so that the timeout receiver's reset to 0 is visible.
		App.appState = 2;
		new AvailabilityTimeoutAlarmBroadcastReceiver().onReceive(app, new Intent());
		assertEquals(0, App.appState);
	}
}
