/*
 * Thread that waits until SpamWarningActivity.readyCondition() opens, then launches the home
 * activity class and finishes the warning activity.
 */
package com.quanotor;

import android.content.Intent;

class SpamWarningThread extends Thread {
	final SpamWarningActivity activity;

	SpamWarningThread(SpamWarningActivity spamwarningactivity) {
		super();
		activity = spamwarningactivity;
	}

	public void run() {
		// block() waits on this worker thread, so the activity's UI thread is not held while
		// waiting.
		SpamWarningActivity.readyCondition().block();
		SpamWarningActivity spamwarningactivity = activity;
		Intent intent = new Intent(null, null, spamwarningactivity, Main
				.getHomeActivityClass());
		activity.startActivity(intent);
		activity.finish();
	}
}
