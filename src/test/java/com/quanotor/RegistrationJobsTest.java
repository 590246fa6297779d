package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

// Jobs 2-6: terms, phone number, code, name and restore at registration.
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

	// Test set-up only: the support library's TintResources is made without a class loader, so it takes the system
	// one, which here holds the plain android-all jar: framework drawables inflated by class name (the progress
	// dialog's spinner) would come from outside the sandbox. Point it at the sandbox's loader.
	private static void useSandboxLoader(Activity activity) throws Exception {
		Field field = Resources.class.getDeclaredField("mClassLoader");
		field.setAccessible(true);
		field.set(activity.getResources(), RuntimeEnvironment.getApplication().getClassLoader());
		field = Resources.class.getDeclaredField("mDrawableInflater");
		field.setAccessible(true);
		field.set(activity.getResources(), null);
	}

	private static String nextActivity(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void eulaAcceptStopsAtCellularCheck() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		EULA eula = Robolectric.buildActivity(EULA.class).setup().get();
		assertNull(nextActivity(eula));
		eula.findViewById(R.id.eula_accept).performClick();
		// The telephony service name is hidden (empty): no service, so the cellular network alert shows.
		assertEquals(eula.getString(R.string.registration_cellular_network_required), dialogMessage());
		assertNull(nextActivity(eula));
	}

	@Test
	public void eulaWithLowStorageOpensStorageScreen() {
		EULA eula = Robolectric.buildActivity(EULA.class).setup().get();
		assertEquals(InsufficientStorageSpaceActivity.class.getName(), nextActivity(eula));
	}

	@Test
	public void registerPhoneRequestStopsBeforeHiddenServer() throws Exception {
		App.storeInt(RuntimeEnvironment.getApplication(), 1);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		RegisterPhone phone = Robolectric.buildActivity(RegisterPhone.class).setup().get();
		useSandboxLoader(phone);
		((EditText) phone.findViewById(R.id.registration_cc)).setText("1");
		((EditText) phone.findViewById(R.id.registration_phone)).setText("6505551234");
		phone.findViewById(R.id.registration_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// RegistrationApi has no server address (hidden) and throws an IOException; the hidden text the task looks
		// for in its message is empty, so every message matches and the screen shows "try again later".
		assertEquals(phone.getString(R.string.register_try_again_later), dialogMessage());
		assertNull(nextActivity(phone));
	}
}
