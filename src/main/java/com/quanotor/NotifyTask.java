package com.quanotor;

// On the UI thread: tells the screens that listen that the contact changed.
class NotifyTask implements Runnable {
	final WidgetUpdateRunnable owner;

	NotifyTask(WidgetUpdateRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		App.notifyCallbacks(this.owner.host.contactKey);
	}
}
