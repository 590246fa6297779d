package com.quanotor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationProbeTest {
	@Test
	public void probe() throws Exception {
		App.storeInt(RuntimeEnvironment.getApplication(), 2);
		App.storeToken(RuntimeEnvironment.getApplication(), "1234@s.us");
		org.robolectric.android.controller.ActivityController<RegisterName> c = Robolectric.buildActivity(RegisterName.class);
		java.lang.reflect.Field field = android.content.res.Resources.class.getDeclaredField("mClassLoader");
		field.setAccessible(true);
		field.set(c.get().getResources(), RuntimeEnvironment.getApplication().getClassLoader());
		RegisterName a = c.setup().get();
		Intent i = shadowOf(a).getNextStartedActivity();
		System.out.println("PROBE next " + i + " dialog " + ShadowDialog.getLatestDialog() + " finishing " + a.isFinishing() + " step " + App.getSavedVersion(a));
		((EditText) a.findViewById(R.id.registration_name)).setText("Ann");
		a.getSupportActionBar().getCustomView().findViewById(R.id.action_done).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		i = shadowOf(a).getNextStartedActivity();
		System.out.println("PROBE next " + i + " dialog " + ShadowDialog.getLatestDialog() + " finishing " + a.isFinishing() + " step " + App.getSavedVersion(a) + " name " + App.getSavedFilter(a));
		Thread.sleep(2000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		i = shadowOf(a).getNextStartedActivity();
		System.out.println("PROBE next " + i + " dialog " + ShadowDialog.getLatestDialog() + " finishing " + a.isFinishing() + " step " + App.getSavedVersion(a) + " name " + App.getSavedFilter(a));
	}
}
