package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class SettingsPrivacyClickListener implements Preference.OnPreferenceClickListener {

    final SettingsPrivacy privacy;

    SettingsPrivacyClickListener(SettingsPrivacy privacy) {
		this.privacy = privacy;
    }

    @Override
    public boolean onPreferenceClick(Preference arg0) {
		privacy.startActivity(new Intent(privacy, BlockList.class));
		return true;
    }
}
