/*
 * A worker thread that keeps only the newest requested video position. requestFrame stores the
 * position and wakes the loop, which takes and clears it under the lock, extracts that frame
 * outside the lock and posts the bitmap to the UI thread through VideoPreviewUpdater.
 */
package com.quanotor;

import android.graphics.Bitmap;

/** Extracts the video frame at the last requested position off the UI thread and shows it behind the paused video. */
class FrameSeekThread extends Thread {
    final VideoPreviewActivity activity;
    /**
     * A value of -1 means nothing is pending. A newer request overwrites an older one, so fast
     * seeking skips frames.
     */
    private long requestedMs = -1L;

    FrameSeekThread(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    void requestFrame(long positionMs) {
        synchronized (this) {
            this.requestedMs = positionMs;
            notify();
        }
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            long positionMs;
            synchronized (this) {
                if (this.requestedMs < 0) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                positionMs = this.requestedMs;
                this.requestedMs = -1L;
            }
            // Milliseconds become microseconds, for example 1500 becomes 1500000. The lock is
            // released here, so new requests can arrive during extraction.
            Bitmap frame = this.activity.extractFrame(positionMs * 1000L);
            if (frame != null && !isInterrupted()) {
                this.activity.runOnUiThread(new VideoPreviewUpdater(this, frame));
            }
        }
    }
}
