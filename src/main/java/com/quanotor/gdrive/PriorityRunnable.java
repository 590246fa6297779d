/*
 * Wraps a task so it runs at thread priority 10 (THREAD_PRIORITY_BACKGROUND). The priority is not
 * restored afterwards, so it stays in effect for that thread.
 */
package com.quanotor.gdrive;

import android.os.Process;

class PriorityRunnable implements Runnable {

    final NamedThreadFactory owner;

    final Runnable task;

    PriorityRunnable(final NamedThreadFactory threadFactory, final Runnable backgroundInfoRunnable) {
        owner = threadFactory;
        task = backgroundInfoRunnable;
    }

    @Override
    public void run() {
        Process.setThreadPriority(10);
        task.run();
    }
}
