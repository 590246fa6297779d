/*
 * Wraps TempFileManager.cleanupOldFiles as a Runnable so the cleanup can be scheduled.
 */
package com.lanvedor.util;

class FlushRunnable implements Runnable {
    final TempFileManager target;

    FlushRunnable(TempFileManager manager) {
        target = manager;
    }

    @Override
    public void run() {
        target.cleanupOldFiles();
    }
}
