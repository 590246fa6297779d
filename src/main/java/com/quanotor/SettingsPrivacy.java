/*
 * pendingChanges, the main-thread handler, the timeout runnable and the visible screen are static,
 * so the listeners and the timeout task reach them through the getters. applyPrivacy takes the
 * server's values, stores each one's index in the default shared preferences, clears those names
 * from pendingChanges and then redraws the visible screen. bind draws every privacy entry
 * disabled, with progress shown, while any change is pending.
 */
package com.quanotor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

import com.quanotor.preference.WaPrivacyPreference;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Who may see the last seen time, profile photo and status, read receipts, and the blocked contacts.
 * A changed setting goes to the server and shows progress until the server sends the settings back
 * (applyPrivacy), or PrivacySettingsResetTask gives up after a timeout.
 */
public class SettingsPrivacy extends DialogToastPreferenceActivity {
    /**
     * Setting names still waiting for the server. Any entry here disables every privacy preference
     * on the screen.
     */
    private static final HashMap<String, TimedEntry> pendingChanges = new HashMap<String, TimedEntry>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable timeoutRunnable = new PrivacySettingsResetTask();
    /**
     * Set only between onResume and onPause, so a server answer redraws the screen only while it
     * is showing.
     */
    private static SettingsPrivacy activeInstance;

    static Map<String, TimedEntry> getPendingChanges() {
        return pendingChanges;
    }

    static SettingsPrivacy getActiveInstance() {
        return activeInstance;
    }

    static Handler getHandler() {
        return handler;
    }

    static Runnable getTimeoutRunnable() {
        return timeoutRunnable;
    }

    // the value the server uses for the n-th entry of a privacy list
    static String getPrivacyValue(int index) {
        // Unlike formatPrivacyValue, an index outside the array throws.
        return App.instance.getResources().getStringArray(R.array.privacy_values)[index];
    }

    static String formatPrivacyValue(int index) {
        String[] values = App.instance.getResources().getStringArray(R.array.privacy_values);
        // An out-of-range index falls back to the number itself: with three values, index 5 gives
        // "5".
        return index >= 0 && index < values.length ? values[index] : Integer.toString(index);
    }

    // the server's privacy settings, by name: stored as the index of their value
    static void applyPrivacy(Hashtable table) {
        String[] values = App.instance.getResources().getStringArray(R.array.privacy_values);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        for (Object key : table.keySet()) {
            String name = (String) key;
            String value = (String) table.get(key);
            for (int i = 0; i < values.length; i++) {
                // A value not in the array stores nothing for that name, yet the name still leaves
                // pendingChanges below. If a value appears twice, the later index wins.
                if (values[i].equals(value)) {
                    editor.putString(name, Integer.toString(i));
                }
            }
            pendingChanges.remove(name);
        }
        editor.commit();
        // The timeout is cancelled only once no change is pending, so a partial answer leaves it
        // running.
        if (pendingChanges.isEmpty()) {
            handler.removeCallbacks(timeoutRunnable);
        }
        // The redraw is posted to the main looper, so it runs on the UI thread whichever thread
        // calls applyPrivacy. It checks activeInstance when it runs, not when it is posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activeInstance != null) {
                    refresh(activeInstance);
                }
            }
        });
    }

    static void refresh(SettingsPrivacy settings) {
        settings.bind(settings.getPreferenceScreen());
    }

    // hooks up every preference of the screen by its kind, and shows the stored privacy values
    private void bind(PreferenceGroup group) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once per bind, so every privacy preference of the screen shows the same state.
        boolean pending = !pendingChanges.isEmpty();
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference instanceof PreferenceGroup) {
                bind((PreferenceGroup) preference);
            } else if (preference instanceof WaPrivacyPreference) {
                WaPrivacyPreference privacyPreference = (WaPrivacyPreference) preference;
                // With nothing stored, "0" selects the first value.
                privacyPreference.setValue(preferences.getString(preference.getKey(), "0"));
                CharSequence entry = privacyPreference.getEntry();
                privacyPreference.setSummary(entry == null ? null : entry.toString());
                privacyPreference.setProgressVisible(pending);
                privacyPreference.setEnabled(!pending);
                // Each bind sets fresh listeners, so repeated refreshes replace them rather than
                // stack them.
                privacyPreference.setOnPreferenceChangeListener(new PrivacyPreferenceListener(this));
            } else if (preference instanceof CheckBoxPreference) {
                preference.setOnPreferenceChangeListener(new PrivacyPreferenceChangeListener(this));
            } else {
                preference.setOnPreferenceClickListener(new SettingsPrivacyClickListener(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preferences_privacy);
        // The preferences must be loaded before refresh, which walks the screen they form.
        refresh(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeInstance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activeInstance = null;
    }
}
