/*
 * Builds the wamod Settings screen under Robolectric and calls the toolbar colour preference's
 * change listener directly. A colour name and an empty string are refused, so Android does not
 * save them, while a hex colour with an alpha part is accepted.
 */
package com.wamod;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsThemeTest {

	@Test
	public void onlyColoursTheAppCanParseAreKept() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		Preference toolbar = settings.findPreference(utils.KEY_TOOLBAR_COLOR);
		assertFalse(toolbar.getOnPreferenceChangeListener().onPreferenceChange(toolbar, "dark green"));
		assertFalse(toolbar.getOnPreferenceChangeListener().onPreferenceChange(toolbar, ""));
		assertTrue(toolbar.getOnPreferenceChangeListener().onPreferenceChange(toolbar, "#80336699"));
	}
}
