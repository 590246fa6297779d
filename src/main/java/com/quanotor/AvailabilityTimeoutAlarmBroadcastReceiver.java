/*
 * Schedules a one-shot wake-up alarm for 15 seconds after the call and handles it when it fires:
 * unless App.appState is 1, the state becomes 3 and the wake lock is reset. The static block fills
 * a seven-entry string table once, at class load, and every action, permission and system service
 * name below is read from it. scheduleAlarm and cancelAlarm both build their broadcast through
 * createAlarmIntent, so cancelAlarm finds the PendingIntent that scheduleAlarm made. register must
 * be called before onReceive can see the broadcast, which is filtered by action and sender
 * permission.
 */
package com.quanotor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lanvedor.util.Log;

final class AvailabilityTimeoutAlarmBroadcastReceiver extends BroadcastReceiver {
    /**
     * By use below, slots 0 and 1 are system service names, 2 is the log text, 3 and 4 are the
     * filter action and required permission, and 5 and 6 are the alarm intent's action and
     * package.
     */
    private static final String[] strings;

    static {
        // The loop fills one slot per pass. Because index starts at -1, the default branch fills
        // slot 0 first, then cases 0 to 5 fill slots 1 to 6, and case 5 publishes the array to
        // strings.
        String[] decodedStrings = new String[7];
        String encodedMarker = "";
        int index = -1;
        String[] result = decodedStrings;
        int slot = 0;
        while (true) {
            char[] chars = encodedMarker.toCharArray();
            int length = chars.length;
            // Each character is XORed with one of five keys chosen by its position modulo 5, so
            // the key sequence repeats every five characters.
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int mod = i % 5;
                int mask;
                if (mod == 0) {
                    mask = 51;
                } else if (mod == 1) {
                    mask = 90;
                } else if (mod == 2) {
                    mask = 81;
                } else if (mod == 3) {
                    mask = 127;
                } else {
                    mask = 40;
                }
                chars[i] = (char)(c ^ mask);
            }
            // The XORed text is interned and passed through ApplyYou, and whatever that returns is
            // stored in the current slot.
            String resolved = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (index) {
                case 0:
                    decodedStrings[slot] = resolved;
                    encodedMarker = "";
                    slot = 2;
                    decodedStrings = result;
                    index = 1;
                    continue;
                case 1:
                    decodedStrings[slot] = resolved;
                    encodedMarker = "";
                    slot = 3;
                    decodedStrings = result;
                    index = 2;
                    continue;
                case 2:
                    decodedStrings[slot] = resolved;
                    encodedMarker = "";
                    slot = 4;
                    decodedStrings = result;
                    index = 3;
                    continue;
                case 3:
                    decodedStrings[slot] = resolved;
                    slot = 5;
                    decodedStrings = result;
                    encodedMarker = "";
                    index = 4;
                    continue;
                case 4:
                    decodedStrings[slot] = resolved;
                    slot = 6;
                    encodedMarker = "";
                    index = 5;
                    decodedStrings = result;
                    continue;
                case 5:
                    decodedStrings[slot] = resolved;
                    strings = result;
                    break;
                default:
                    decodedStrings[slot] = resolved;
                    encodedMarker = "";
                    slot = 1;
                    decodedStrings = result;
                    index = 0;
                    continue;
            }
            // Only case 5 reaches this break; every other case continues the loop.
            break;
        }
    }

    /**
     * Scheduling and cancelling both use this intent, with request code 0, so they match the same
     * PendingIntent.
     */
    private Intent createAlarmIntent() {
        return new Intent(strings[5])
                .setPackage(strings[6]);
    }

    public void register(Context context) {
        // Passing a permission means only senders holding it are delivered here; with a null
        // handler, onReceive runs on the main thread.
        context.registerReceiver(this, new IntentFilter(strings[3]), strings[4], null);
    }

    void cancelAlarm(Context context) {
        // FLAG_NO_CREATE returns null rather than creating a PendingIntent, so nothing is
        // cancelled when no alarm is pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, createAlarmIntent(),
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(strings[1]))
                    .cancel(pendingIntent);
        }
    }

    void scheduleAlarm(Context context) {
        long l = System.currentTimeMillis();
        // The trigger is absolute wall-clock time: scheduling at 1,000,000 ms sets the alarm for
        // 1,015,000 ms.
        long availabilityTimeout = 15000 + l;
        // With flags 0, an existing matching PendingIntent is reused, so scheduling again replaces
        // the pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, createAlarmIntent(), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(strings[0]);
        // From KitKat on, set is inexact, so setExact is used. When App.debugFlag is 0 the method
        // returns here; otherwise it also goes on to call set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, availabilityTimeout, pendingIntent);
            if (App.debugFlag == 0) {
                return;
            }
        }
        // Below KitKat this is the only call, and set is exact on those versions.
        alarmManager.set(AlarmManager.RTC_WAKEUP, availabilityTimeout, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(strings[2]);

        // State 1 is left alone; any other state is moved to 3 before the wake lock is reset.
        if (App.appState != 1) {
            App.appState = 3;
            App.resetWakeLock();
        }
    }
}
