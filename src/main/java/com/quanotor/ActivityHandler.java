/*
 * Handles messages for an activity that it holds only through a weak reference, so a queued
 * message does not keep the activity alive. When message 1 arrives, it logs a decoded error
 * string, drops any further queued copies of message 1 and, if the activity is still usable, shows
 * dialog id 200. Every other message is ignored.
 */
package com.quanotor;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;

import java.lang.ref.WeakReference;

import jo.yousef.whatsapp.yo;

final class ActivityHandler
        extends Handler {
    /**
     * Decoded once, when the class loads; its text depends on decode and yo.ApplyYou.
     */
    private static final String errorMessage = decode("");
    private final WeakReference activityRef;

    private ActivityHandler(WeakReference activityWeakReference) {
        this.activityRef = activityWeakReference;
    }

    /**
     * The listener argument is not stored; only the reference is kept.
     */
    ActivityHandler(WeakReference reference, FinishActivityListener listener)
    {
        this(reference);
    }

    // XOR-decodes the string and passes it through yo.ApplyYou
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The XOR key cycles with a period of five characters, so indexes 0 and 5 both use 109
            // and index 7 uses 103.
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    private boolean isActivityGone(Activity activity) {
        boolean ret;
        // isDestroyed exists only from API 17, so older releases fall back to isFinishing.
        if (Build.VERSION.SDK_INT >= 17) {
            ret = activity.isDestroyed();
        } else {
            ret = activity.isFinishing();
        }
        return ret;
    }

    public void handleMessage(Message msg) {
        Activity activity = (Activity) this.activityRef.get();
        // Once the activity has been collected, pending message 1 entries are cleared instead of
        // being handled.
        if (activity == null) {
            removeMessages(1);
            return;
        }
        switch (msg.what) {
            case 1:
                Log.e(errorMessage);
                // Removing the queued duplicates means several posts of message 1 already in the
                // queue lead to a single dialog.
                removeMessages(1);
                // A destroyed or finishing activity gets no showDialog call.
                if (!isActivityGone(activity)) {
                    activity.showDialog(200);
                }
                break;
            default:
                break;
        }
    }
}
