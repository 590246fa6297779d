/*
 * Clears pending message 1 from the restorer's handler, then uses TaskRunner to start a new
 * SetupTask. The task is built from the owner's activity, its started state and the showProgress
 * and dismissOnFinish flags.
 */
package com.quanotor;

import android.os.Handler;

class SendMessageRunnable implements Runnable {
	final ActivityUpdateTask owner;

	SendMessageRunnable(ActivityUpdateTask activityupdatetask) {
		super();
		owner = activityupdatetask;
	}

	public void run() {
		Handler handler = MessageStoreRestorer.getHandler(owner.activity);
		// Removing message 1 first keeps an already queued one from firing once the setup task has
		// begun.
		handler.removeMessages(1);
		SetupTask task = new SetupTask(owner.activity, owner.showProgress,
				owner.activity.started, owner.dismissOnFinish);
		TaskRunner.execute(task, new Object[0]);
	}
}
