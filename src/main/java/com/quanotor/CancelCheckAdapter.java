package com.quanotor;

import android.os.AsyncTask;

/**
 * Lets a long database read stop early once the task it runs for is cancelled.
 */
class CancelCheckAdapter {
    private final AsyncTask task;

    CancelCheckAdapter(AsyncTask task) {
        this.task = task;
    }

    boolean isCancelled() {
        return this.task.isCancelled();
    }
}
