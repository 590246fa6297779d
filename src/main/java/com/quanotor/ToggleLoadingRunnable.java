package com.quanotor;

// The new subject is set: the group screen loads its details again (and shows that it is loading).
class ToggleLoadingRunnable implements Runnable {
	final GroupChatInfoProgressTask task;

	ToggleLoadingRunnable(GroupChatInfoProgressTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.activity.refreshInfo();
	}
}
