package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvedor.util.WhatsAppLibLoader;
import com.quanotor.protocol.WrappedRuntimeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Jobs 62 and 63: inviting friends, and the screens for a wrong release, a broken install and a re-registration.
@RunWith(RobolectricTestRunner.class)
public class RegistrationProblemsTest {

	@Test
	public void tellAFriendStopsAtHiddenContactsDatabase() {
		// The picker with its tell-a-friend button loads the contacts first; the contacts database's name is hidden
		// (empty), so opening it fails on the empty path.
		try {
			Robolectric.buildActivity(MultipleContactPicker.class).setup();
			fail("the contacts database opened");
		} catch (StringIndexOutOfBoundsException e) {
			boolean atDatabasePath = false;
			for (StackTraceElement element : e.getStackTrace()) {
				atDatabasePath |= element.getMethodName().equals("getDatabasePath");
			}
			assertTrue(atDatabasePath);
		}
	}

	@Test
	public void libraryLoadFailureOpensCorruptInstallationScreen() {
		// The library names are hidden (empty), so loading fails; given a context, the loader opens the broken-install screen.
		assertFalse(WhatsAppLibLoader.loadNativeLibs(RuntimeEnvironment.getApplication()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CorruptInstallationActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void overlayAlertReregisters() {
		App.saveAuthPair(RuntimeEnvironment.getApplication(), "31", "612345678");
		// The message extra's name is hidden (empty).
		OverlayAlert alert = Robolectric.buildActivity(OverlayAlert.class,
				new Intent().putExtra("", R.string.overlay_reregister)).setup().get();
		assertEquals(alert.getString(R.string.overlay_reregister), ((TextView) alert.findViewById(R.id.overlay_tv)).getText().toString());
		alert.findViewById(R.id.ok_btn).performClick();
		assertEquals(RegisterPhone.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
		assertTrue(alert.isFinishing());
		// The next launch goes back to the number screen, with no user loaded back.
		assertEquals(1, App.getSavedVersion(alert));
		assertNull(App.currentUser);
	}

	@Test
	public void incorrectReleaseNamesTheOtherStore() {
		// The extra's name is hidden (empty).
		IncorrectAppReleaseVersionActivity activity = Robolectric.buildActivity(IncorrectAppReleaseVersionActivity.class,
				new Intent().putExtra("", 2)).setup().get();
		TextView description = (TextView) activity.findViewById(R.id.incorrect_app_release_version_description_textview);
		assertEquals(activity.getString(R.string.google_play_release_on_amazon_fire_device, ""), description.getText().toString());
		try {
			Robolectric.buildActivity(IncorrectAppReleaseVersionActivity.class, new Intent().putExtra("", 3)).setup();
			fail("an unknown release kind was shown");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void crashIsMarkedAndPassedOn() {
		// App.onCreate installs the handler; one made now passes crashes on to a recording default handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppExceptionHandler);
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] seen = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen[0] = e);
		try {
			RuntimeException cause = new RuntimeException("cause");
			new AppExceptionHandler().uncaughtException(Thread.currentThread(), new WrappedRuntimeException(cause, "detail"));
			assertSame(cause, seen[0]);
			assertTrue(App.getCrashMarker().exists());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(installed);
		}
	}
}
