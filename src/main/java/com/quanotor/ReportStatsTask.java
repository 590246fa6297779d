package com.quanotor;

import android.os.PowerManager;

/**
 * Records the daily device statistics, holding the wake lock until done.
 */
class ReportStatsTask implements Runnable {
    final AlarmService service;
    final PowerManager.WakeLock wakeLock;

    ReportStatsTask(AlarmService service, PowerManager.WakeLock wakeLock) {
        this.service = service;
        this.wakeLock = wakeLock;
    }

    @Override
    public void run() {
        try {
            AlarmService.reportFieldStatsFor(this.service);
        } finally {
            this.wakeLock.release();
        }
    }
}
