package com.quanotor;

import android.os.AsyncTask;
import android.os.Build;

/**
 * Starts AsyncTasks on the thread pool, so that they run side by side as they did before Honeycomb.
 */
public final class TaskRunner {
	private TaskRunner() {
	}

	@SuppressWarnings("unchecked")
	public static void execute(AsyncTask task, Object... params) {
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}
}
