/*
 * Passes the message sender's pending messages to NotificationBatch.addMessages when run; the
 * listener it holds is not used.
 */
package com.quanotor;

class PreloadRunnable implements Runnable {
	final PrivacyPreferenceChangeListener owner;
	

	PreloadRunnable(PrivacyPreferenceChangeListener owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void run() {
		NotificationBatch.addMessages(App.messageSender.getPendingMessages());
	}
}
