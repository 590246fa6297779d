package com.quanotor;

// The end action of the quick contact card's show animation: nothing is left to do once the card is shown.
class EmptyTask implements Runnable {
	final QuickContactLoadTask owner;

	EmptyTask(QuickContactLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
