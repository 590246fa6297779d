/*
 * Calls Log.pruneLogs when it is posted to a thread or executor.
 */
package com.quanotor;

import com.lanvedor.util.Log;

final class DebugLogRunnable implements Runnable {
    DebugLogRunnable() {
    }

    public void run() {
        Log.pruneLogs();
    }
}
