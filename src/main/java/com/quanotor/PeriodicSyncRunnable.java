/*
 * Self-rescheduling task that saves statistics and then posts itself again on the same handler, so
 * one post starts a cycle that repeats while the handler's looper runs.
 */
package com.quanotor;

import android.os.Handler;

import com.lanvedor.util.Log;

import java.io.IOException;

final class PeriodicSyncRunnable implements Runnable {

    /**
     * Computed once in the static block with a per-position XOR key cycle of 86, 62, 83, 11, 68,
     * followed by ApplyYou.
     */
    private static final String logTag;
    final Handler handler;

    static {
        char[] chars = "".toCharArray();
        for (int j = 0, k = chars.length; k > j; j++) {
            chars[j] = (char) (chars[j] ^ ((j % 5 == 0) ? 86 : ((j % 5 == 1) ? 62 : ((j % 5 == 2) ? 83 : ((j % 5 == 3) ? 11 : 68)))));
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());

    }

    PeriodicSyncRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            StatisticsManager.save();
        } catch (IOException ioexception) {
            // A failed save is only logged, so the next run is still scheduled.
            Log.logErrorWithCause(logTag, ioexception);
        }
        // runs again every 15 minutes
        handler.postDelayed(this, 900000L);
    }
}
