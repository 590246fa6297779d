/*
 * Compares a given version string with one fetched from UpdateChecker and acts on the result. When
 * the fetched string is non-empty and both strings parse, it records the current time in shared
 * preferences. It then cleans up if the given version is equal or newer, or calls checkAndUpdate
 * if it is older.
 */
package com.quanotor;

import android.content.Context;

import com.lanvedor.util.Log;

final class UpdateCheckTask implements Runnable {
    private static final String[] strings;
    final Context context;
    final String version;

    // Decodes the obfuscated string table.
    static {
        String[] arrstring = new String[3];
        for (int index = 0; index < arrstring.length; index++) {
            char[] arrc = "".toCharArray();
            int n = arrc.length;
            for (int i = 0; i < n; i = ++i) {
                char c = arrc[i];
                int n4 = i % 5;
                int n5 = 18;
                switch (n4) {
                    default: {
                        break;
                    }
                    case 3: {
                        n5 = 91;
                        break;
                    }
                    case 2: {
                        n5 = 4;
                        break;
                    }
                    case 1: {
                        n5 = 13;
                        break;
                    }
                    case 0: {
                        n5 = 5;
                    }
                }
                arrc[i] = (char) (c ^ n5);
            }
            arrstring[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrc).intern());
        }
        strings = arrstring;
    }

    UpdateCheckTask(String string, Context context) {
        this.version = string;
        this.context = context;
    }

    @Override
    public void run() {
        // The flag is copied once so that every later branch sees the same value.
        int flag = App.debugFlag;
        String string = UpdateChecker.getVersion();
        if (string.length() > 0) {
            AppVersion current = AppVersion.parse(this.version);
            if (current == null) {
                // If either version fails to parse, the run ends without storing the timestamp or
                // writing the log entry.
                return;
            }
            AppVersion latest = AppVersion.parse(string);
            if (latest == null) {
                return;
            }
            // Mode 0 opens private preferences, and commit writes the time synchronously on this
            // thread before the comparison runs.
            this.context.getSharedPreferences(strings[1], 0).edit().putLong(strings[0], System.currentTimeMillis()).commit();
            switch (current.compareTo(latest)) {
                case 1: 
                case 0: {
                    UpdateChecker.cleanup();
                    break;
                }
                case -1: {
                    UpdateChecker.checkAndUpdate();
                    // With flag 0, the older-version path stops after checkAndUpdate; with any
                    // other flag, it also runs cleanup.
                    if (flag == 0) break;
                    UpdateChecker.cleanup();
                }
            }
            // With flag 0, a completed comparison returns here, while a nonzero flag or an empty
            // fetched version falls through to the error log.
            if (flag == 0) return;
        }
        Log.e(strings[2]);
    }
}
