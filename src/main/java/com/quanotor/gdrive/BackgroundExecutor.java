/*
 * Shared static thread pool with at most four workers made by NamedThreadFactory, idle workers
 * dropped after one second, and a queue holding up to 64 waiting tasks; tasks the pool refuses go
 * to RejectedTaskHandler.
 */
package com.quanotor.gdrive;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class BackgroundExecutor {
    private static final BlockingQueue queue;
    private static final ThreadPoolExecutor executor;
    private static final ThreadFactory threadFactory;

    static {
        queue = new LinkedBlockingQueue<Runnable>(64);
        threadFactory = new NamedThreadFactory();
        // With a core size of 0, ThreadPoolExecutor starts one worker and queues later tasks,
        // adding workers up to four only once the 64-slot queue is full.
        executor = new ThreadPoolExecutor(0, 4, 1L, TimeUnit.SECONDS, queue, threadFactory);
        executor.setRejectedExecutionHandler(new RejectedTaskHandler());
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
