/*
 * Tests of the status screen. A status picked from the list is sent to the server and shown only
 * after the server confirms it. App.pendingName is cleared before each test, so the screen starts
 * with no status to show.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsStatusTest {
	private SetStatus status;

	@Before
	public void openScreen() {
		App.pendingName = null; // not fetched from the server yet
		status = Robolectric.buildActivity(SetStatus.class).setup().get();
	}

	/**
	 * Without a chat connection the send fails: the screen shows the failure toast and leaves the
	 * status text empty.
	 */
	@Test
	public void pickedStatusFailsWithoutChatConnection() {
		((ListView) status.findViewById(R.id.list)).performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals(status.getString(R.string.status_update_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) status.findViewById(R.id.status_tv)).getText().toString());
	}

	@Test
	public void statusTheServerConfirmsIsShown() {
		((ListView) status.findViewById(R.id.list)).performItemClick(null, 1, 1);
		// Calling the screen's callback directly plays the server's confirmation. The answer text
		// passed is null, so the status that is shown comes from the picked list item.
		new SetStatusCallback2(status).onText(null);
		ShadowLooper.idleMainLooper();
		// On confirmation the picked entry is stored in App.pendingName, and the label shows that
		// same value.
		assertEquals(SetStatus.statuses.get(1), App.pendingName);
		assertEquals(App.pendingName, ((TextView) status.findViewById(R.id.status_tv)).getText().toString());
	}
}
