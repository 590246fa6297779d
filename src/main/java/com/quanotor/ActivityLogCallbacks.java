/*
 * Lifecycle callbacks that write one info log line per activity lifecycle event. Each line is the
 * activity's class name followed by a suffix chosen per event from a seven-entry table, which the
 * static initializer fills once when the class loads. Every callback skips DialogToastActivity and
 * DialogToastPreferenceActivity instances, so those screens produce no log lines.
 */
package com.quanotor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanvedor.util.Log;

class ActivityLogCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Indexed by event: 0 save-state, 1 resumed, 2 created, 3 stopped, 4 paused, 5 started, 6
     * destroyed, matching the reads in the callbacks below.
     */
    private static final String[] LOG_SUFFIXES;
    final App self;

    static {
        String[] strings = new String[7];
        String str = "";
        // State -1 marks the first pass. Each pass decodes str, stores the result at index, then
        // advances both state and index, so slots 0 through 6 fill in order and state 5 ends the
        // loop.
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int key;
                // Each character is XORed with a key that repeats every five positions; for
                // example, position 7 uses key 87 because 7 % 5 is 2.
                switch (i % 5) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 87;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 52;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            // The XOR result is interned and passed through ApplyYou before it is stored in the
            // current slot.
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    str = "";
                    index = 2;
                    state = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    str = "";
                    index = 3;
                    state = 2;
                    continue;
                case 2:
                    strings[index] = decoded;
                    str = "";
                    index = 4;
                    state = 3;
                    continue;
                case 3:
                    strings[index] = decoded;
                    str = "";
                    index = 5;
                    state = 4;
                    continue;
                case 4:
                    strings[index] = decoded;
                    str = "";
                    index = 6;
                    state = 5;
                    continue;
                // For the last slot, this break leaves the switch and the break after it leaves
                // the while loop.
                case 5:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    str = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
        LOG_SUFFIXES = strings;
    }

    ActivityLogCallbacks(App self) {
        this.self = self;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The same two dialog-style activity types are excluded in every callback below.
        if (!((activity instanceof DialogToastActivity) || (activity instanceof DialogToastPreferenceActivity))) {
            Log.i(activity.getClass().getName() + LOG_SUFFIXES[2]);
        }
    }

    public void onActivityStarted(Activity activity) {
        if (!((activity instanceof DialogToastActivity) || (activity instanceof DialogToastPreferenceActivity))) {
            Log.i(activity.getClass().getName() + LOG_SUFFIXES[5]);
        }
    }

    public void onActivityResumed(Activity activity) {
        if (!((activity instanceof DialogToastActivity) || (activity instanceof DialogToastPreferenceActivity))) {
            Log.i(activity.getClass().getName() + LOG_SUFFIXES[1]);
        }
    }

    public void onActivityPaused(Activity activity) {
        if (!((activity instanceof DialogToastActivity) || (activity instanceof DialogToastPreferenceActivity))) {
            Log.i(activity.getClass().getName() + LOG_SUFFIXES[4]);
        }
    }

    public void onActivityStopped(Activity activity) {
        if (!((activity instanceof DialogToastActivity) || (activity instanceof DialogToastPreferenceActivity))) {
            Log.i(activity.getClass().getName() + LOG_SUFFIXES[3]);
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (!((activity instanceof DialogToastActivity) || (activity instanceof DialogToastPreferenceActivity))) {
            Log.i(activity.getClass().getName() + LOG_SUFFIXES[0]);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        if (!((activity instanceof DialogToastActivity) || (activity instanceof DialogToastPreferenceActivity))) {
            Log.i(activity.getClass().getName() + LOG_SUFFIXES[6]);
        }
    }
}
