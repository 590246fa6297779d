/*
 * Preference store that holds strings and media preference records, reads ints with a default
 * value, and supports removing entries and clearing everything.
 */
package com.quanotor.protocol;

public interface PrefStore {
	public int getInt(String key, long defaultValue);

	public void putString(String key, String jsonString);

	public void removeString(String contactJsonKey, String deleteContactsQuery);

	public void clear();

	public void putPreference(MediaInfo2 pref);

	void putPreferences(String key, MediaInfo2[] prefs);
}
