package com.quanotor;

/**
 * Asks a time server for the clock offset, off the alarm service's thread.
 */
class TimeSyncTask implements Runnable {
    final AlarmService service;

    TimeSyncTask(AlarmService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AlarmService.syncServerTimeFor(this.service, null);
    }
}
