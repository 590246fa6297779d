/*
 * When run, passes the stored reason code to GoogleDriveActivity.accessShowErrorState for the
 * listener's activity.
 */
package com.quanotor.gdrive;

class ActivityCallbackRunnable implements Runnable {
	final ActivityProgressListener listener;
	final int reason;
	
	ActivityCallbackRunnable(ActivityProgressListener progresslistener, int i) {
		super();
		listener = progresslistener;
		reason = i;
	}
	
	@Override
	public void run() {
		GoogleDriveActivity.accessShowErrorState(listener.activity, reason);
	}
}
