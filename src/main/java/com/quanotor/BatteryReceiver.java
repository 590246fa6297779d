/*
 * Keeps the event bus holding the latest battery snapshot and power-save state as sticky events.
 * register subscribes to a battery action and, from Lollipop on, a second action. It then posts
 * the current power-save state right away, or false on older versions, so subscribers have a value
 * before any broadcast arrives. onReceive maps each action either to a ShareProgress, posted only
 * when it differs from the stored one, or to a fresh power-save query. An unmatched action throws.
 * All action and service names come from a six-entry string table filled at class load.
 */
package com.quanotor;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

final class BatteryReceiver extends BroadcastReceiver {
    /**
     * By use below, slot 0 is a system service name, 1 is the exception message prefix, 2 and 3
     * are the actions matched in onReceive, and 4 and 5 are the actions registered.
     */
    private static final String[] strings;

    static {
        // The default branch fills slot 0 on the first pass, cases 0 to 3 fill slots 1 to 4, and
        // case 4 fills slot 5 and publishes the array.
        String[] decodedStrings = new String[6];
        String encodedMarker = "";
        int index = -1;
        String[] result = decodedStrings;
        int slot = 0;
        while (true) {
            char[] chars = encodedMarker.toCharArray();
            int length = chars.length;
            // Each character is XORed with a key picked by its position modulo 5, and the result
            // goes through ApplyYou before it is stored.
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int mod = i % 5;
                int mask;
                if (mod == 0) {
                    mask = 126;
                } else if (mod == 1) {
                    mask = 55;
                } else if (mod == 2) {
                    mask = 63;
                } else if (mod == 3) {
                    mask = 55;
                } else {
                    mask = 32;
                }
                chars[i] = (char)(c ^ mask);
            }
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
            break;
        }
    }

    /**
     * isPowerSaveMode exists only from Lollipop, and register calls this method only after
     * checking the SDK version.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void postPowerSaveState(Context context) {
        PowerSaveModeEvent powerSaveModeEvent = new PowerSaveModeEvent(((PowerManager)context.getSystemService(strings[0])).isPowerSaveMode());
        // A sticky post keeps the last event, so subscribers that register later still receive the
        // current state.
        de.greenrobot.event.EventBus.getDefault().postSticky(powerSaveModeEvent);
    }

    private void postBatteryEvent(Intent intent) {
        ShareProgress current = new ShareProgress(intent);
        ShareProgress old = (ShareProgress) de.greenrobot.event.EventBus.getDefault().getStickyEvent(ShareProgress.class);
        // The new snapshot is compared with the stored sticky one, so repeated identical
        // broadcasts do not re-notify subscribers.
        if (!current.equals(old)) {
            de.greenrobot.event.EventBus.getDefault().postSticky(current);
        }
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(strings[4]);
        // The second action is added only where power-save mode can be queried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intentFilter.addAction(strings[5]);
        }
        context.registerReceiver(this, intentFilter);

        // On Lollipop and later the real state is posted, and the method returns when
        // App.debugFlag is 0. On older versions, or with a nonzero flag, a false state is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postPowerSaveState(context);
            if (App.debugFlag == 0) {
                return;
            }
        }
        de.greenrobot.event.EventBus.getDefault().postSticky(new PowerSaveModeEvent(false));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int frd = App.debugFlag;
        String intentAction = intent.getAction();
        int conditionResult = -1;
        // Hash codes are compared first and equals confirms the match. The two case constants must
        // be the hash codes of strings[2] and strings[3].
        switch (intentAction.hashCode()) {
            case -1538406691:
                if (intentAction.equals(strings[2])) {
                    conditionResult = 0;
                    // With a nonzero App.debugFlag, an action that also equals strings[3] is
                    // routed to case 1 instead.
                    if (frd != 0 && intentAction.equals(strings[3])) {
                        conditionResult = 1;
                    }
                }
                break;
            case 1779291251:
                if (intentAction.equals(strings[3])) {
                    conditionResult = 1;
                }
                break;
            default:
                break;
        }
        // With App.debugFlag at 0, each case breaks after its work. With a nonzero flag, case 0
        // falls into case 1, and both fall into the throwing default.
        switch (conditionResult) {
            case 0:
                postBatteryEvent(intent);
                if (frd == 0) {
                    break;
                }

            case 1:
                postPowerSaveState(context);
                if (frd == 0) {
                    break;
                }

            default:
                // The message is strings[1] followed by the unmatched action.
                throw new IllegalArgumentException(strings[1] + intent.getAction());
        }
    }
}
