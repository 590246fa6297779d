/*
 * Runnable that runs an AAC recorder's recording loop on the calling thread, marking the recorder
 * as recording for the duration of the loop. IO and illegal-state failures are logged with the
 * decoded tag instead of propagating.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.io.IOException;

class SyncRunnable implements Runnable {

    /**
     * Log tag decoded once by XORing each character with keys 1, 95, 31, 34, 35, chosen by
     * position modulo 5, and passing the result through ApplyYou.
     */
    private static final String TAG;
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        TAG = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    final AacFileRecorder task;
    SyncRunnable(AacFileRecorder task) {
        this.task = task;
    }

    public void run() {
        AacFileRecorder.setRecording(this.task, true);
        try {
            AacFileRecorder.runRecordingLoop(this.task);
        } catch (IOException | IllegalStateException e) {
            Log.logErrorWithCause(TAG, e);
        }
        // Reached after a normal return or after either caught exception, so the recording flag is
        // cleared in all of those cases.
        AacFileRecorder.setRecording(this.task, false);
    }
}
