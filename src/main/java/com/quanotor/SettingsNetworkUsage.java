/*
 * Shows a screen of network usage statistics. onCreate inflates the preferences and gives one
 * dialog entry a reset click listener, and onResume rewrites every summary from
 * StatisticsManager.data. The static initializer builds a table of preference keys once, and each
 * summary writer finds its preference through one of those keys. Byte totals pass through
 * setByteCountSummary, which divides by 1024 to pick a unit string, while message and call counts
 * pass through setCountSummary with a plural resource. The static refreshUsageSummaries lets other
 * classes in this package rerun the refresh on a live instance.
 */
package com.quanotor;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.lanvedor.util.DateFormatter;
import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.preference.WaDialogPreference;

public class SettingsNetworkUsage extends DialogToastPreferenceActivity {
    /**
     * Table of 19 preference keys, filled once by the static initializer and read only by fixed
     * index; an index says nothing about where the row sits on screen.
     */
    private static final String[] strings;

    // Builds the key table used with findPreference
    static {
        // One slot per key; the state machine below writes each slot exactly once, from 0 up to
        // 18.
        String[] decodedArray = new String[19];
        // Starting at -1 sends the first pass to the default branch, which writes slot 0; after
        // that, case n writes slot n + 1, so case 17 writes slot 18, the last one.
        int index = -1;
        int internalIndex = 0;
        String str;
        String[] stringsArray = decodedArray;
        // Each pass turns one literal into one table entry; the loop runs until the final state
        // breaks out, which happens after 19 passes.
        for (str = ""; ; str = "") {
            char[] chars = str.toCharArray();
            int i = 0;
            int len = chars.length;

            while (len > i) {
                char c = chars[i];
                int key;

                // The key cycles by position modulo 5 through 28, 56, 21, 113 and 8, so position 6
                // uses 56 and position 10 uses 28 again.
                switch (i % 5) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 56;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 113;
                        break;
                    default:
                        key = 8;
                        break;
                }

                chars[i] = (char)(key ^ c);
                i++;
            }

            // The interned result goes through ApplyYou before it is stored; every branch below
            // stores it in the current slot and then sets the state for the next pass.
            String temp = new String(chars).intern();

            switch (index) {
                case 0:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 1;
                    str = "";
                    internalIndex = 2;
                    stringsArray = decodedArray;
                    continue;
                case 1:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 2;
                    str = "";
                    internalIndex = 3;
                    stringsArray = decodedArray;
                    continue;
                case 2:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 3;
                    str = "";
                    internalIndex = 4;
                    stringsArray = decodedArray;
                    continue;
                case 3:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 4;
                    internalIndex = 5;
                    str = "";
                    stringsArray = decodedArray;
                    continue;
                case 4:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 5;
                    internalIndex = 6;
                    str = "";
                    stringsArray = decodedArray;
                    continue;
                case 5:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 6;
                    internalIndex = 7;
                    str = "";
                    stringsArray = decodedArray;
                    continue;
                case 6:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 7;
                    str = "";
                    internalIndex = 8;
                    stringsArray = decodedArray;
                    continue;
                case 7:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 8;
                    internalIndex = 9;
                    str = "";
                    stringsArray = decodedArray;
                    continue;
                case 8:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 9;
                    internalIndex = 10;
                    str = "";
                    stringsArray = decodedArray;
                    continue;
                case 9:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 10;
                    str = "";
                    internalIndex = 11;
                    stringsArray = decodedArray;
                    continue;
                case 10:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 11;
                    str = "";
                    internalIndex = 12;
                    stringsArray = decodedArray;
                    continue;
                case 11:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 12;
                    str = "";
                    internalIndex = 13;
                    stringsArray = decodedArray;
                    continue;
                case 12:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    str = "";
                    index = 13;
                    internalIndex = 14;
                    stringsArray = decodedArray;
                    continue;
                case 13:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 14;
                    str = "";
                    internalIndex = 15;
                    stringsArray = decodedArray;
                    continue;
                case 14:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 15;
                    str = "";
                    internalIndex = 16;
                    stringsArray = decodedArray;
                    continue;
                case 15:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    str = "";
                    index = 16;
                    internalIndex = 17;
                    stringsArray = decodedArray;
                    continue;
                case 16:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    str = "";
                    index = 17;
                    internalIndex = 18;
                    stringsArray = decodedArray;
                    continue;
                case 17:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    // Only this branch assigns the final field, and it leaves through the break
                    // below; every other branch continues.
                    strings = stringsArray;
                    break;
                default:
                    stringsArray[internalIndex] = jo.yousef.whatsapp.yo.ApplyYou(temp);
                    index = 0;
                    str = "";
                    internalIndex = 1;
                    stringsArray = decodedArray;
                    continue;
            }
            break;
        }
    }

    /**
     * Does nothing when the screen or key is null or when no preference has that key, so removing
     * the same key twice is harmless.
     */
    private void removePreferenceIfPresent(PreferenceScreen preferenceScreen, String key) {
        if (preferenceScreen != null && key != null) {
            Preference preference = this.findPreference(key);
            if (preference != null) {
                preferenceScreen.removePreference(preference);
            }
        }
    }

    /**
     * Static hook that reruns updateUsageSummaries on the given instance, for callers in this
     * package that hold the activity.
     */
    static void refreshUsageSummaries(SettingsNetworkUsage settingsNetworkUsage) {
        settingsNetworkUsage.updateUsageSummaries();
    }

    /**
     * Picks a unit by dividing by 1024 while the value is above 1024 and fewer than three
     * divisions have been made; power counts the divisions. For example, 5,000,000 bytes becomes
     * 4882.81 with power 1, then 4.77 with power 2, and is shown with the MB string. Exactly 1024
     * stays at power 0 because the test is strict.
     */
    private void setByteCountSummary(String key, long byteCount) {
        int debugFlag = App.debugFlag;
        int power = 0;
        double unitSize = byteCount;
        int limit = 3;
        int resId;

        // Scale down by 1024 per step, up to GB
        while (power < limit && unitSize > 1024.0) {
            unitSize /= 1024.0;
            power++;
            // When App.debugFlag is nonzero the loop stops after at most one division.
            if (debugFlag != 0) {
                break;
            }
        }

        // Power 0 keeps the raw count and uses the plural path; 3 is the ceiling, so 2^41 bytes
        // shows as 2048 in GB.
        switch (power) {
            case 0:
                // The unscaled long is passed here, not the double, so the text shows the exact
                // byte count.
                this.setCountSummary(key, R.plurals.network_usage_byte_count_bytes, byteCount);
                return;
            case 2:
                resId = R.string.network_usage_byte_count_mb;
                if (debugFlag != 0) {
                    resId = R.string.network_usage_byte_count_gb;
                }
                // The scaled double is the only format argument, so the resource string decides
                // how many decimals appear.
                this.setFormattedSummary(key, resId, new Object[]{Double.valueOf(unitSize)});
                return;
            case 3:
                resId = R.string.network_usage_byte_count_gb;
                this.setFormattedSummary(key, resId, new Object[]{Double.valueOf(unitSize)});
                return;
            case 1:
                resId = R.string.network_usage_byte_count_kb;
                if (debugFlag != 0) {
                    resId = R.string.network_usage_byte_count_gb;
                }
                this.setFormattedSummary(key, resId, new Object[]{Double.valueOf(unitSize)});
                return;
            default:
                resId = 0;
                this.setFormattedSummary(key, resId, new Object[]{Double.valueOf(unitSize)});
                return;
        }
    }

    /**
     * Takes the plural text for the quantity and formats the full long into it. The plural form is
     * chosen from count narrowed to int, while the number shown stays the long value. If no
     * preference has the key, nothing changes.
     */
    private void setCountSummary(String key, int pluralId, long count) {
        Preference preference = this.findPreference(key);
        if (preference != null) {
            preference.setSummary(String.format(App.resourceManager.getQuantityText(pluralId, (int)count), count));
        }
    }

    /**
     * Reads the format string with getString and fills it with String.format in the default
     * locale; if no preference has the key, nothing changes.
     */
    private void setFormattedSummary(String key, int formatId, Object[] arguments) {
        Preference preference = this.findPreference(key);
        if (preference != null) {
            preference.setSummary(String.format(this.getString(formatId), arguments));
        }
    }

    /**
     * Reads the shared statistics snapshot; when StatisticsManager.data is null no summary is
     * touched, so the screen keeps its previous text.
     */
    private void updateUsageSummaries() {
        int debugFlag = App.debugFlag;
        Statistics.Data data = StatisticsManager.data;
        if (data != null) {
            // Sent and received message counts share one plural resource; only the key differs.
            this.setCountSummary(strings[12], R.plurals.network_usage_message_count, data.getTotalMessagesSent());
            this.setCountSummary(strings[2], R.plurals.network_usage_message_count, data.getTotalMessagesReceived());
            // The four media and message byte totals go through unit scaling.
            this.setByteCountSummary(strings[3], data.getMediaBytesSent());
            this.setByteCountSummary(strings[17], data.getMediaBytesReceived());
            this.setByteCountSummary(strings[16], data.getMessageBytesSent());
            this.setByteCountSummary(strings[13], data.getMessageBytesReceived());
            // Outgoing and incoming call counts share the call-count plural resource.
            this.setCountSummary(strings[4], R.plurals.network_usage_voip_call_count, data.getOutgoingVoipCalls());
            this.setCountSummary(strings[15], R.plurals.network_usage_voip_call_count, data.getIncomingVoipCalls());
            this.setByteCountSummary(strings[10], data.getVoipBytesSent());
            this.setByteCountSummary(strings[8], data.getVoipBytesReceived());
            // The Drive totals are read first because they decide whether the two Drive rows stay
            // on screen.
            long googleDriveBytesSent = data.getTotalBytesSentToGoogleDrive();
            long googleDriveBytesReceived = data.getTotalBytesReceivedFromGoogleDrive();

            // The rows are removed only when the service is disabled and both totals are zero or
            // less. For example, disabled with 0 sent and 512 received takes the else branch and
            // shows 512 through the plural byte path.
            if (!GoogleDriveService.isEnabled() && googleDriveBytesSent <= 0L && googleDriveBytesReceived <= 0L) {
                this.removePreferenceIfPresent(this.getPreferenceScreen(), strings[11]);
                this.removePreferenceIfPresent(this.getPreferenceScreen(), strings[9]);
            } else {
                this.setByteCountSummary(strings[6], googleDriveBytesSent);
                this.setByteCountSummary(strings[1], googleDriveBytesReceived);
                if (debugFlag != 0) {
                    this.removePreferenceIfPresent(this.getPreferenceScreen(), strings[11]);
                    this.removePreferenceIfPresent(this.getPreferenceScreen(), strings[9]);
                }
            }

            // The overall totals are written whichever Drive branch ran.
            this.setByteCountSummary(strings[5], data.getTotalBytesSent());
            this.setByteCountSummary(strings[7], data.getTotalBytesReceived());

            // Long.MIN_VALUE is the marker for no recorded reset.
            long lastReset = data.getLastReset();
            // With a recorded time, the formatted date and time fill the summary, and the method
            // returns when debugFlag is zero; otherwise it falls through to the line below as
            // well.
            if (lastReset != Long.MIN_VALUE) {
                this.setFormattedSummary(strings[14], R.string.network_usage_last_reset_time, new Object[]{DateFormatter.getDateTimeText(this, lastReset)});
                if (debugFlag == 0) {
                    return;
                }
            }

            // Reached when no reset is recorded or when the debug flag is set; the never string
            // fills the same last-reset format.
            this.setFormattedSummary(strings[0], R.string.network_usage_last_reset_time, new Object[]{this.getString(R.string.never)});
        }
    }

    /**
     * The XML must be inflated before findPreference can see any key. The cast expects that key to
     * name a WaDialogPreference, and the listener is handed this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.preferences_network_usage);
        ((WaDialogPreference)this.findPreference(strings[18])).setClickListener(new ResetUsageDialogListener(this));
    }

    /**
     * Refreshing on every resume makes the summaries show counts that changed while the screen was
     * in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.updateUsageSummaries();
    }
}
