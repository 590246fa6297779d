/*
 * Immutable outcome of a download: a status, an optional message, whether the data was cached, and
 * a start time used to report how long it has taken.
 */
package com.quanotor;

import android.os.SystemClock;

final class DownloadResult {
    public final String message;
    public final boolean cached;
    public final DownloadStatus status;
    private final long startTime;

    public DownloadResult(DownloadStatus status) {
        // A start of -1 marks no timing, and elapsedMillis() then returns 0.
        this(status, null, false, -1L);
    }

    public DownloadResult(DownloadStatus status, String message, boolean cached, long startTime) {
        this.status = status;
        this.message = message;
        this.cached = cached;
        this.startTime = startTime;
    }

    public boolean isSuccess() {
        return this.status == DownloadStatus.SUCCESS;
    }

    public long elapsedMillis() {
        if (startTime >= 0L) {
            return SystemClock.elapsedRealtime() - this.startTime;
        }
        return 0L;
    }

    @Override
    public String toString() {
        return this.status.toString();
    }
}
