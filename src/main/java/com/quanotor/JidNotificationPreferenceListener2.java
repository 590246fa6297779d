/*
 * Stores the per-chat push setting when its preference changes. Only Boolean.TRUE counts as
 * enabled, so null or any other value turns push off, and then the screen's enabled state is
 * refreshed. Returning true lets the preference keep the new value.
 */
package com.quanotor;

import android.preference.Preference;

class JidNotificationPreferenceListener2 implements Preference.OnPreferenceChangeListener {
	final SettingsJidNotificationActivity activity;
	final ChatSettingsCache preferenceStore;
	
	
	JidNotificationPreferenceListener2(SettingsJidNotificationActivity _activity, ChatSettingsCache _preferenceStore) {
		activity = _activity;
		preferenceStore = _preferenceStore;
	}
	
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		preferenceStore.setPushEnabled(SettingsJidNotificationActivity.getJid(activity), Boolean.TRUE.equals(newValue));
		SettingsJidNotificationActivity.refreshEnabledState(activity);
		return true;
	}
}
