/*
 * On any broadcast it receives, logs a message. If App.instance exists, it resets a saved int
 * preference to 0 and stores whether background data is disabled as a boolean preference. Then, if
 * the saved version is not 3, it ends its own process. A two-entry string table filled at class
 * load supplies the log text and the connectivity service name.
 */
package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanvedor.util.Log;

public class BootReceiver extends BroadcastReceiver {
    private static final String[] strings;

    static {
        // The default branch fills slot 0 on the first pass, and case 0 fills slot 1 and publishes
        // the array.
        String[] decodedStrings = new String[2];
        String encodedMarker = "";
        int index = -1;
        String[] result = decodedStrings;
        int slot = 0;
        while (true) {
            char[] chars = encodedMarker.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int mod = i % 5;
                int mask;
                if (mod == 0) {
                    mask = 46;
                } else if (mod == 1) {
                    mask = 29;
                } else if (mod == 2) {
                    mask = 16;
                } else if (mod == 3) {
                    mask = 13;
                } else {
                    mask = 30;
                }
                chars[i] = (char)(c ^ mask);
            }
            String resolved = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (index) {
                case 0:
                    decodedStrings[slot] = resolved;
                    strings = result;
                    break;
                default:
                    decodedStrings[slot] = resolved;
                    slot = 1;
                    decodedStrings = result;
                    encodedMarker = "";
                    index = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(strings[0]);
        if (App.instance != null) {
            App.savePreferenceInt(App.instance, 0);
            boolean backgroundDataSetting = ((ConnectivityManager) App.instance.getSystemService(
                    strings[1])).getBackgroundDataSetting();
            // The stored flag is the negation, so allowed background data is saved as false.
            boolean noDataMode = !backgroundDataSetting;
            App.setPrefBoolean(App.instance, noDataMode);
        }
        // This check runs even when App.instance is null, which then passes null to
        // getSavedVersion.
        if (App.getSavedVersion(App.instance) != 3) {
            // Killing its own pid ends the whole app process, including this receiver.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
