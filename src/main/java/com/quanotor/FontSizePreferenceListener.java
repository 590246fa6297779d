/*
 * Keeps the font size preference's title in step with the chosen value. It looks up the display
 * label for the new value and puts it into the settings_font_size_with_value string, then returns
 * true so that the preference accepts the change.
 */
package com.quanotor;

import android.preference.ListPreference;
import android.preference.Preference;

class FontSizePreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsChat chat;

    FontSizePreferenceListener(SettingsChat chat) {
        this.chat = chat;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        // findIndexOfValue maps the stored value to its position in the list, and getEntries at
        // that index gives the label the user sees. A value absent from the list yields -1, and
        // indexing with it throws.
        CharSequence entry = listPreference.getEntries()[listPreference.findIndexOfValue((String) newValue)];
        preference.setTitle(this.chat.getString(R.string.settings_font_size_with_value, new Object[]{entry.toString()}));
        return true;
    }
}
