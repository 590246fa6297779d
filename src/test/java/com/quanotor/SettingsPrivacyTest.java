/*
 * Tests of the privacy settings screen: opening the block list from its list, and a privacy change
 * that the server never answers. The second test relies on the preference being disabled while a
 * change is pending and enabled again once the change is given up.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quanotor.preference.WaPrivacyPreference;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsPrivacyTest {

	@Test
	public void blockedContactsOpensBlockList() {
		SettingsPrivacy privacy = Robolectric.buildActivity(SettingsPrivacy.class).setup().get();
		// Lets anything onCreate posted to the main thread run before the list is clicked.
		ShadowLooper.idleMainLooper();
		privacy.getListView().performItemClick(null, 4, 4);
		assertEquals(BlockList.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changeTheServerNeverAnswersIsGivenUp() {
		SettingsPrivacy privacy = Robolectric.buildActivity(SettingsPrivacy.class).setup().get();
		WaPrivacyPreference lastSeen = (WaPrivacyPreference) privacy.getPreferenceScreen().getPreference(0);
		// The listener accepts the new value at once (returns true) but disables the preference
		// until the outcome is known.
		assertTrue(lastSeen.getOnPreferenceChangeListener().onPreferenceChange(lastSeen, "2"));
		assertFalse(lastSeen.isEnabled());
		// No answer arrives, so moving the main looper's clock on by 20 seconds is what fires the
		// pending time-out and its toast.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(privacy.getString(R.string.failed_to_update_privacy_settings), ShadowToast.getTextOfLatestToast());
		assertTrue(lastSeen.isEnabled());
	}
}
