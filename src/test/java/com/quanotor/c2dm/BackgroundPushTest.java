/*
 * Tests that C2DMBroadcastReceiver, given a push through an ordered broadcast, sets its result
 * code to RESULT_OK and starts C2DMRegistrar with the same action. The final receiver passed to
 * sendOrderedBroadcast runs last, so it sees the result code the push receiver left.
 */
package com.quanotor.c2dm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// Job 53: a push message reaches C2DMBroadcastReceiver.
@RunWith(RobolectricTestRunner.class)
public class BackgroundPushTest {

	@Test
	public void pushIsAnsweredOkAndHandedToRegistrar() {
		Application app = RuntimeEnvironment.getApplication();
		// Drains services started earlier, so the read after the broadcast sees only what the push
		// started.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// A one-element array lets the anonymous receiver write a result that the test can read.
		int[] result = {0};
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, C2DMBroadcastReceiver.class);
		app.sendOrderedBroadcast(push, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				result[0] = getResultCode();
			}
		}, null, 0, null, null);
		// The ordered broadcast is delivered on the main looper, so it has to be idled before the
		// result can be read.
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, result[0]);
		// The message action it tells apart is hidden, so the message goes on to the registrar service.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(C2DMRegistrar.class.getName(), started.getComponent().getClassName());
		assertEquals("com.google.android.c2dm.intent.RECEIVE", started.getAction());
	}
}
