package com.quanotor.gdrive;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import com.lanvedor.util.Log;

/** Runs a Drive task on the submitting thread when the background pool's queue is full, unless the pool is shut down. */
class RejectedTaskHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        if (executor.isShutdown()) {
            Log.w("gdrive/executor rejected after shutdown");
            return;
        }
        task.run();
    }
}
