/*
 * Shows and edits the notification settings for one chat, identified by a jid read from the
 * launching intent. initPreferences reads that jid's NotificationSettings from ChatSettingsCache.
 * It seeds each preference's value and summary from the effective settings and attaches change
 * listeners that receive the same cache. updateEnabledState enables or disables the detailed
 * preferences from the stored customized flag. The listeners can reach it through the static
 * refreshEnabledState bridge. The reset menu item clears the jid's entry to defaults, empties the
 * screen and rebuilds it. So jid must be set before initPreferences, and the screen must be
 * emptied before it runs again.
 */
package com.quanotor;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.quanotor.notification.NotificationHelper;
import com.quanotor.preference.WaRingtonePreference;

public class SettingsJidNotificationActivity extends DialogToastPreferenceActivity {
    /**
     * Fifteen preference keys plus the intent extra name in slot 14. The static block fills them
     * once, in slot order.
     */
    private static final String[] lookupStrings;

    /**
     * Chat id whose settings this screen edits, read from the intent in onCreate. Every cache
     * lookup here is keyed on it.
     */
    private String jid;

    static {

        String[] strings = new String[15];
        String string = "";
        int stringindex = -1;
        String[] temp_lookupStrings = strings;
        int index = 0;

        // Each pass XORs each char with a key picked by position mod 5, interns it, runs it
        // through ApplyYou and stores it at index.
        decode:
        while (true) {
            char[] cypher = string.toCharArray();
            int size = cypher.length;
            for (int i = 0; size > i; ++i) {
                char c = cypher[i];
                int m = i % 5;
                cypher[i] = (char) (c ^ (m != 0 ? (m != 1 ? (m != 2 ? (m != 3 ? 95 : 93) : 111) : 105) : 7));
            }
            String temp = new String(cypher);
            temp = temp.intern();
            String decrypted = jo.yousef.whatsapp.yo.ApplyYou(
                    temp);

            // There are fifteen passes. Default (state -1) writes slot 0. Each case k from 0 to 12
            // writes slot k+1 and moves to state k+1. Case 13 writes slot 14, publishes the array
            // and leaves the loop.
            switch (stringindex) {

                case 0: {
                    strings[index] = decrypted;

                    string = "";
                    index = 2;
                    temp_lookupStrings = strings;
                    stringindex = 1;
                    break;
                }
                case 1: {
                    strings[index] = decrypted;

                    string = "";
                    index = 3;
                    temp_lookupStrings = strings;
                    stringindex = 2;
                    break;
                }
                case 2: {
                    strings[index] = decrypted;

                    index = 4;
                    temp_lookupStrings = strings;
                    string = "";
                    stringindex = 3;
                    break;
                }
                case 3: {
                    strings[index] = decrypted;

                    index = 5;
                    stringindex = 4;
                    string = "";
                    temp_lookupStrings = strings;
                    break;
                }
                case 4: {
                    strings[index] = decrypted;

                    index = 6;
                    stringindex = 5;
                    string = "";
                    temp_lookupStrings = strings;
                    break;
                }
                case 5: {
                    strings[index] = decrypted;

                    index = 7;
                    string = "";
                    stringindex = 6;
                    temp_lookupStrings = strings;
                    break;
                }
                case 6: {
                    strings[index] = decrypted;

                    index = 8;
                    temp_lookupStrings = strings;
                    string = "";
                    stringindex = 7;
                    break;
                }
                case 7: {
                    strings[index] = decrypted;

                    index = 9;
                    string = "";
                    stringindex = 8;
                    temp_lookupStrings = strings;
                    break;
                }
                case 8: {
                    strings[index] = decrypted;

                    index = 10;
                    string = "";
                    stringindex = 9;
                    temp_lookupStrings = strings;
                    break;
                }
                case 9: {
                    strings[index] = decrypted;

                    index = 11;
                    string = "";
                    stringindex = 10;
                    temp_lookupStrings = strings;
                    break;
                }
                case 10: {
                    strings[index] = decrypted;

                    index = 12;
                    string = "";
                    stringindex = 11;
                    temp_lookupStrings = strings;
                    break;
                }
                case 11: {
                    strings[index] = decrypted;

                    index = 13;
                    string = "";
                    stringindex = 12;
                    temp_lookupStrings = strings;
                    break;
                }
                case 12: {
                    strings[index] = decrypted;

                    index = 14;
                    string = "";
                    stringindex = 13;
                    temp_lookupStrings = strings;
                    break;
                }
                case 13: {
                    strings[index] = decrypted;

                    lookupStrings = temp_lookupStrings;
                    break decode;

                }
                default: {
                    strings[index] = decrypted;

                    string = "";
                    index = 1;
                    temp_lookupStrings = strings;
                    stringindex = 0;
                    break;

                }

            }

        }
    }

    /**
     * Inflates the XML, so calling it twice without removeAll would add the preferences again.
     * Reset handles this by clearing the screen first. The settings object is read once at the
     * start, and every preference below is seeded from it.
     */
    private void initPreferences() {
        ChatSettingsCache cache = ChatSettingsCache.getInstance(SettingsJidNotificationActivity.this);
        NotificationSettings settings = cache.getSettings(jid);

        addPreferencesFromResource(R.xml.preferences_jid_notifications);

        final WaRingtonePreference msgRingtonePref = (WaRingtonePreference) findPreference(SettingsJidNotificationActivity.lookupStrings[1]);

        // The saved URI and the summary title both come from effectiveRingtone(), so the row shows
        // the sound it will play.
        msgRingtonePref.setSavedUri(settings.effectiveRingtone());
        msgRingtonePref.setSummary(NotificationHelper.getRingtoneTitle(SettingsJidNotificationActivity.this, settings.effectiveRingtone()));
        msgRingtonePref.setOnPreferenceChangeListener(new RingtoneChangeListener(this, msgRingtonePref, cache));

        final ListPreference vibratePref = (ListPreference) findPreference(SettingsJidNotificationActivity.lookupStrings[5]);
        vibratePref.setValue(settings.effectiveVibrationName());
        // getEntry is read after setValue, so the summary is the label matching that value. If the
        // value is not among the XML entries, getEntry returns null and the summary is blank.
        vibratePref.setSummary(vibratePref.getEntry());
        vibratePref.setOnPreferenceChangeListener(new JidNotificationPreferenceListener(this, cache));

        final ListPreference ledColorPref = (ListPreference) findPreference(SettingsJidNotificationActivity.lookupStrings[3]);
        ledColorPref.setValue(settings.effectiveColor());
        ledColorPref.setSummary(ledColorPref.getEntry());
        ledColorPref.setOnPreferenceChangeListener(new JidNotificationPrefListener(this, cache));

        final ListPreference ledDurationPref = (ListPreference) findPreference(SettingsJidNotificationActivity.lookupStrings[7]);
        // This list is seeded from effectiveSound(), and its changes go to
        // LedColorPreferenceListener.
        ledDurationPref.setValue(settings.effectiveSound());
        ledDurationPref.setSummary(ledDurationPref.getEntry());
        ledDurationPref.setOnPreferenceChangeListener(new LedColorPreferenceListener(this, cache));

        PreferenceCategory ledCategory;
        boolean showTonePrefs = true;

        // For a jid that passes isValidJid, the slot 2 category is removed if present, and the
        // null check covers an XML without it. The two preferences below are then wired only when
        // App.debugFlag is nonzero. For example, a valid jid with debugFlag 0 leaves slots 4 and 6
        // unseeded and without listeners. Any other jid always wires them.
        if (JidUtils.isValidJid(jid)) {
            ledCategory = (PreferenceCategory) findPreference(SettingsJidNotificationActivity.lookupStrings[2]);

            if (ledCategory != null) {
                getPreferenceScreen().removePreference(ledCategory);
            }

            showTonePrefs = App.debugFlag != 0;
        }

        if (showTonePrefs) {
            WaRingtonePreference notificationTonePref = (WaRingtonePreference) findPreference(SettingsJidNotificationActivity.lookupStrings[4]);
            notificationTonePref.setSavedUri(settings.effectiveTone());
            notificationTonePref.setSummary(NotificationHelper.getRingtoneTitle(this, settings.effectiveTone()));
            notificationTonePref.setOnPreferenceChangeListener(new NotificationToneChangeListener(this, notificationTonePref, cache));

            ListPreference ledPatternPref = (ListPreference) findPreference(SettingsJidNotificationActivity.lookupStrings[6]);
            ledPatternPref.setValue(settings.effectiveLed());
            ledPatternPref.setSummary(ledPatternPref.getEntry());
            ledPatternPref.setOnPreferenceChangeListener(new JidNotificationPreferenceListener3(this, cache));
        }

        CheckBoxPreference customPref = (CheckBoxPreference) findPreference(SettingsJidNotificationActivity.lookupStrings[0]);
        // The checkbox mirrors the stored customized flag. Its listener is the path by which the
        // user turns customization on or off.
        customPref.setChecked(settings.isCustomized());

        customPref.setOnPreferenceChangeListener(new JidNotificationPreferenceListener2(this, cache));

        // Called last so the enabled state matches the stored flag once every preference is in
        // place.
        updateEnabledState();
    }

    /**
     * Static bridge so listener classes can re-run the private updateEnabledState after they
     * change the cache.
     */
    static void refreshEnabledState(final SettingsJidNotificationActivity settingsJidNotificationActivity) {
        settingsJidNotificationActivity.updateEnabledState();
    }

    /**
     * Static accessor that gives listener classes the jid they must write settings under.
     */
    static String getJid(final SettingsJidNotificationActivity settingsJidNotificationActivity) {
        return settingsJidNotificationActivity.jid;
    }

    /**
     * Reads the flag from the cache, not from the checkbox, so it reflects what listeners have
     * stored. Slots 9, 11, 12 and 13 are toggled for every jid. Slots 8 and 10 are touched only
     * when the jid fails isValidJid.
     */
    private void updateEnabledState() {
        boolean enabled = ChatSettingsCache.getInstance(SettingsJidNotificationActivity.this).getSettings(jid).isCustomized();

        findPreference(SettingsJidNotificationActivity.lookupStrings[11]).setEnabled(enabled);
        findPreference(SettingsJidNotificationActivity.lookupStrings[13]).setEnabled(enabled);
        findPreference(SettingsJidNotificationActivity.lookupStrings[12]).setEnabled(enabled);
        findPreference(SettingsJidNotificationActivity.lookupStrings[9]).setEnabled(enabled);

        if (!JidUtils.isValidJid(jid)) {
            findPreference(SettingsJidNotificationActivity.lookupStrings[8]).setEnabled(enabled);
            findPreference(SettingsJidNotificationActivity.lookupStrings[10]).setEnabled(enabled);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The jid must be read before initPreferences, since every cache lookup there is keyed on
        // it. A missing extra leaves it null.
        jid = getIntent().getStringExtra(SettingsJidNotificationActivity.lookupStrings[14]);

        initPreferences();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_NEVER keeps the reset item in the overflow menu.
        MenuItemCompat.setShowAsAction(menu.add(0, R.id.menuitem_reset_notification_settings, 0, R.string.settings_notification_reset), MenuItemCompat.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
        case R.id.menuitem_reset_notification_settings:
            // The order matters. Resetting the cache first makes the rebuild read default values.
            // removeAll then clears the old preferences, so initPreferences can inflate the XML
            // again without duplicates.
            ChatSettingsCache.getInstance(SettingsJidNotificationActivity.this).resetToDefaults(jid);

            getPreferenceScreen().removeAll();

            initPreferences();

            result = true;

            break;

        default:
            // Other items, such as any the superclass adds, are handled by the superclass.
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
