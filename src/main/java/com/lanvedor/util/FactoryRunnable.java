/*
 * Lowers the thread that calls run to background priority, then runs the wrapped task on that
 * thread.
 */
package com.lanvedor.util;

import android.os.Process;

// Runs a NamedThreadFactory thread's work at background priority.
final class FactoryRunnable implements Runnable {
    final NamedThreadFactory factory;
    private final Runnable runnable;

    FactoryRunnable(NamedThreadFactory factory, Runnable runnable) {
        this.factory = factory;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // The priority is never restored afterwards, so the thread keeps it for any later work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        this.runnable.run();
    }
}
