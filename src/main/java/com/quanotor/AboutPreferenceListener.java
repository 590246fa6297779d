/*
 * Handles a click on the About preference by recording an ABOUT usage event and then starting the
 * About activity from the settings screen; returning true marks the click as consumed.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

import com.lanvedor.fieldstats.UiUsageType;

class AboutPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsHelp settings;

    AboutPreferenceListener(SettingsHelp settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        CallStats.logEvent(UiUsageType.ABOUT);
        Intent aboutActivity = new Intent(settings, About.class);
        settings.startActivity(aboutActivity);
        return true;
    }
}
