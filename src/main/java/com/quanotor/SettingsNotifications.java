/*
 * Shows notification settings for two groups, status and broadcast, taken from ChatSettingsCache.
 * reloadPreferences inflates the XML, then gives each ringtone and list preference its stored
 * value, a matching summary and one of four change listeners that the constructor creates. The
 * static initializer builds a table of ten preference keys by the same step-by-step scheme as the
 * network usage screen. An options menu item opens dialog 8, which confirms a reset, and dialog 7
 * shows an LED notice with an OK button.
 */
package com.quanotor;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.quanotor.notification.NotificationHelper;
import com.quanotor.preference.WaRingtonePreference;

public class SettingsNotifications extends DialogToastPreferenceActivity {
    /**
     * Ten preference keys, filled once at class load and read by fixed index in reloadPreferences.
     */
    private static final String[] strings;

    /**
     * Shared by the status and broadcast sound lists.
     */
    private Preference.OnPreferenceChangeListener firstListChangeListener;
    /**
     * Shared by both vibration lists and the status LED list.
     */
    private Preference.OnPreferenceChangeListener secondListChangeListener;
    /**
     * Shared by the status and broadcast colour lists.
     */
    private Preference.OnPreferenceChangeListener thirdListChangeListener;
    /**
     * Shared by all three ringtone preferences.
     */
    private Preference.OnPreferenceChangeListener ringtoneChangeListener;

    // Builds the key table used with findPreference
    static {
        // Ten slots: index -1 makes the default branch write slot 0, case n writes slot n + 1, and
        // case 8 writes slot 9 and publishes the table.
        String[] decodedStrings = new String[10];
        int index = -1;
        int decodedIndex = 0;
        String str = "";
        String[] stringsArray = decodedStrings;

        while (true) {
            char[] chars = str.toCharArray();
            int i = 0;
            int length = chars.length;

            while (length > i) {
                char ch = chars[i];

                int xorValue;
                // The key cycles by position modulo 5 through 95, 123, 66, 84 and 105, so position
                // 7 uses 66.
                switch (i % 5) {
                    case 0:
                        xorValue = 95;
                        break;
                    case 1:
                        xorValue = 123;
                        break;
                    case 2:
                        xorValue = 66;
                        break;
                    case 3:
                        xorValue = 84;
                        break;
                    default:
                        xorValue = 105;
                        break;
                }

                chars[i] = (char) (ch ^ xorValue);
                i++;
            }

            // Each result is interned and passed through ApplyYou before the state switch stores
            // it.
            String decodedString = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());

            switch (index) {
                case 0:
                    stringsArray[decodedIndex] = decodedString;
                    index = 1;
                    decodedIndex = 2;
                    str = "";
                    stringsArray = decodedStrings;
                    continue;
                case 1:
                    stringsArray[decodedIndex] = decodedString;
                    index = 2;
                    decodedIndex = 3;
                    str = "";
                    stringsArray = decodedStrings;
                    continue;
                case 2:
                    stringsArray[decodedIndex] = decodedString;
                    index = 3;
                    decodedIndex = 4;
                    str = "";
                    stringsArray = decodedStrings;
                    continue;
                case 3:
                    stringsArray[decodedIndex] = decodedString;
                    index = 4;
                    decodedIndex = 5;
                    str = "";
                    stringsArray = decodedStrings;
                    continue;
                case 4:
                    stringsArray[decodedIndex] = decodedString;
                    index = 5;
                    decodedIndex = 6;
                    str = "";
                    stringsArray = decodedStrings;
                    continue;
                case 5:
                    stringsArray[decodedIndex] = decodedString;
                    index = 6;
                    decodedIndex = 7;
                    str = "";
                    stringsArray = decodedStrings;
                    continue;
                case 6:
                    stringsArray[decodedIndex] = decodedString;
                    index = 7;
                    decodedIndex = 8;
                    str = "";
                    stringsArray = decodedStrings;
                    continue;
                case 7:
                    stringsArray[decodedIndex] = decodedString;
                    index = 8;
                    decodedIndex = 9;
                    str = "";
                    stringsArray = decodedStrings;
                    continue;
                case 8:
                    stringsArray[decodedIndex] = decodedString;
                    // The only branch that assigns the final field; it exits through the break
                    // below, while every other branch continues.
                    strings = stringsArray;
                    break;
                default:
                    stringsArray[decodedIndex] = decodedString;
                    index = 0;
                    decodedIndex = 1;
                    str = "";
                    stringsArray = decodedStrings;
                    continue;
            }
            break;
        }
    }

    /**
     * Each listener is built once per activity and holds it, so every reload attaches the same
     * instances again.
     */
    public SettingsNotifications() {
        this.firstListChangeListener = new NotificationPreferenceChangeListener(this);
        this.secondListChangeListener = new NotificationSettingsChangeListener(this);
        this.thirdListChangeListener = new NotificationPreferenceListener(this);
        this.ringtoneChangeListener = new RingtonePreferenceChangeListener(this);
    }

    /**
     * findPreference only searches what addPreferencesFromResource has inflated, so inflating must
     * come first. Each cast expects the XML to declare that key with that type. Values come from
     * the effective getters of the two cached settings objects.
     */
    private void reloadPreferences() {
        this.addPreferencesFromResource(R.xml.preferences_notifications);
        ChatSettingsCache chatSettingsCache = ChatSettingsCache.getInstance(this);
        NotificationSettings statusSettings = chatSettingsCache.getStatusSettings();
        NotificationSettings broadcastSettings = chatSettingsCache.getBroadcastSettings();

        // The saved URI and the summary come from the same effectiveRingtone value, so the title
        // shown matches the stored choice.
        WaRingtonePreference statusRingtonePref = (WaRingtonePreference) this.findPreference(strings[1]);
        statusRingtonePref.setSavedUri(statusSettings.effectiveRingtone());
        statusRingtonePref.setSummary(NotificationHelper.getRingtoneTitle(this, statusSettings.effectiveRingtone()));
        statusRingtonePref.setOnPreferenceChangeListener(this.ringtoneChangeListener);

        WaRingtonePreference broadcastRingtonePref = (WaRingtonePreference) this.findPreference(strings[4]);
        broadcastRingtonePref.setSavedUri(broadcastSettings.effectiveRingtone());
        broadcastRingtonePref.setSummary(NotificationHelper.getRingtoneTitle(this, broadcastSettings.effectiveRingtone()));
        broadcastRingtonePref.setOnPreferenceChangeListener(this.ringtoneChangeListener);

        // This third ringtone row takes its URI and title from the status settings' effectiveTone.
        WaRingtonePreference toneRingtonePref = (WaRingtonePreference) this.findPreference(strings[8]);
        toneRingtonePref.setSavedUri(statusSettings.effectiveTone());
        toneRingtonePref.setSummary(NotificationHelper.getRingtoneTitle(this, statusSettings.effectiveTone()));
        toneRingtonePref.setOnPreferenceChangeListener(this.ringtoneChangeListener);

        ListPreference statusSoundList = (ListPreference) this.findPreference(strings[7]);
        statusSoundList.setValue(statusSettings.effectiveSound());
        // The summary is read with getEntry after setValue, so it shows the label that matches the
        // value; a value found in no entry gives a null entry, which clears the summary.
        statusSoundList.setSummary(statusSoundList.getEntry());
        statusSoundList.setOnPreferenceChangeListener(this.firstListChangeListener);

        ListPreference broadcastSoundList = (ListPreference) this.findPreference(strings[5]);
        broadcastSoundList.setValue(broadcastSettings.effectiveSound());
        broadcastSoundList.setSummary(broadcastSoundList.getEntry());
        broadcastSoundList.setOnPreferenceChangeListener(this.firstListChangeListener);

        ListPreference statusVibrateList = (ListPreference) this.findPreference(strings[6]);
        statusVibrateList.setValue(statusSettings.effectiveVibrationName());
        statusVibrateList.setSummary(statusVibrateList.getEntry());
        statusVibrateList.setOnPreferenceChangeListener(this.secondListChangeListener);

        ListPreference broadcastVibrateList = (ListPreference) this.findPreference(strings[2]);
        broadcastVibrateList.setValue(broadcastSettings.effectiveVibrationName());
        broadcastVibrateList.setSummary(broadcastVibrateList.getEntry());
        broadcastVibrateList.setOnPreferenceChangeListener(this.secondListChangeListener);

        // Only the status group gets an LED list here, and it shares the vibration listener.
        ListPreference statusLedList = (ListPreference) this.findPreference(strings[0]);
        statusLedList.setValue(statusSettings.effectiveLed());
        statusLedList.setSummary(statusLedList.getEntry());
        statusLedList.setOnPreferenceChangeListener(this.secondListChangeListener);

        ListPreference statusColorList = (ListPreference) this.findPreference(strings[3]);
        statusColorList.setValue(statusSettings.effectiveColor());
        statusColorList.setSummary(statusColorList.getEntry());
        statusColorList.setOnPreferenceChangeListener(this.thirdListChangeListener);

        ListPreference broadcastColorList = (ListPreference) this.findPreference(strings[9]);
        broadcastColorList.setValue(broadcastSettings.effectiveColor());
        broadcastColorList.setSummary(broadcastColorList.getEntry());
        broadcastColorList.setOnPreferenceChangeListener(this.thirdListChangeListener);
    }

    /**
     * Static hook that reruns reloadPreferences on the given instance, for callers in this
     * package.
     */
    static void refreshPreferences(SettingsNotifications settings) {
        settings.reloadPreferences();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.reloadPreferences();
    }

    /**
     * Ids 7 and 8 are built here and any other id goes to the superclass. Dialogs opened with
     * showDialog are kept by the activity after they are first made, so each builder runs at most
     * once per activity instance.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 7:
                dialog = new AlertDialog.Builder(this)
                    .setMessage(this.getString(R.string.led_support_green_only))
                    .setPositiveButton(R.string.ok, new NotificationsDialogListener(this))
                    .create();
                break;
            case 8:
                dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.settings_notification_reset_warning)
                    .setPositiveButton(R.string.reset, new NotificationsResetListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A show-as-action value of 0 never places the item in the action bar, so it appears in
        // the overflow menu.
        MenuItem menuItem = menu.add(0, R.id.menuitem_reset_notification_settings, 0, R.string.settings_notification_reset);
        MenuItemCompat.setShowAsAction(menuItem, 0);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The reset item opens dialog 8 and reports the event as handled; any other item is passed to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menuitem_reset_notification_settings:
                this.showDialog(8);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
