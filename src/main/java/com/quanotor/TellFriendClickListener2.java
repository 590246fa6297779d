/*
 * A click on the preference logs a tell-a-friend event tagged as coming from the contacts menu,
 * then opens the app sharing flow from the settings screen.
 */
package com.quanotor;

import android.preference.Preference;

import com.lanvedor.fieldstats.UiDetailUsageType;
import com.lanvedor.fieldstats.UiUsageType;

// "Tell a friend" entry of the contacts settings.
class TellFriendClickListener2 implements Preference.OnPreferenceClickListener {
	final SettingsContacts settings;

	TellFriendClickListener2(SettingsContacts settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CallStats.logEventWithDetail(UiUsageType.TELL_A_FRIEND, UiDetailUsageType.CONTACTS_MENU);
		App.shareApp(this.settings);
		// Returning true tells the preference framework that the click was handled here.
		return true;
	}
}
