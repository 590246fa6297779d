/*
 * Builds the mod's settings screen in code: a dark-mode checkbox followed by one text entry per
 * colour key that utils reads, with the bubble keys numbered by index. Every colour entry sends
 * its changes through onPreferenceChange, so a value is stored only when it parses as a colour.
 */
package com.wamod;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.quanotor.R;

/**
 * The mod's settings screen: dark mode and the colours that {@link utils} applies, each colour entered as
 * #RRGGBB or #AARRGGBB.
 */
public class Settings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	/**
	 * Kept in the same order as utils.DEFAULT_BUBBLE_COLORS: index i gives both the title and the
	 * key suffix, and this array's length drives the loop, so it must never be longer than the
	 * defaults array (both hold 7 now).
	 */
	private static final String[] BUBBLE_TITLES = { "Outgoing bubble", "Outgoing text", "Time in padded rows", "Incoming bubble",
			"Incoming text", "Time", "Sender name" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.wamod_settings);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		CheckBoxPreference dark = new CheckBoxPreference(this);
		dark.setKey(utils.KEY_DARK_MODE);
		dark.setTitle("Dark mode");
		screen.addPreference(dark);
		// A null default leaves the toolbar entry empty, so utils.color falls back to the app's
		// primary colour until the user types one.
		addColor(screen, utils.KEY_TOOLBAR_COLOR, "Toolbar and tabs", null);
		addColor(screen, utils.KEY_TOOLBAR_ITEM_COLOR, "Toolbar icons and text", "#FFFFFF");
		addColor(screen, utils.KEY_ACTIVE_TAB_COLOR, "Selected tab title", "#FFFFFF");
		addColor(screen, utils.KEY_INACTIVE_TAB_COLOR, "Other tab titles", "#80FFFFFF");
		for (int i = 0; i < BUBBLE_TITLES.length; i++) {
			// The key is the prefix plus the index, e.g. index 0 gives "wamod_bubble_color_0", the
			// key that utils.getBubbleColor(0) reads.
			addColor(screen, utils.KEY_BUBBLE_COLOR + i, BUBBLE_TITLES[i], utils.DEFAULT_BUBBLE_COLORS[i]);
		}
		setPreferenceScreen(screen);
	}

	private void addColor(PreferenceScreen screen, String key, String title, String defaultValue) {
		EditTextPreference preference = new EditTextPreference(this);
		preference.setKey(key);
		preference.setTitle(title);
		preference.setDefaultValue(defaultValue);
		// Only colour entries get this listener; the checkbox has none, so its Boolean never
		// reaches the String cast in onPreferenceChange.
		preference.setOnPreferenceChangeListener(this);
		screen.addPreference(preference);
	}

	// keeps only colours that Color.parseColor reads, since the app parses them when it draws
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		try {
			// The parsed colour is discarded; only whether parsing throws matters, and returning
			// false leaves the stored value as it was.
			Color.parseColor((String) newValue);
			return true;
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
			return false;
		}
	}
}
