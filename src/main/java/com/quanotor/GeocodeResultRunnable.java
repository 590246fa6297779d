package com.quanotor;

// The location of a web session has been stored (GeocodeTask): the lists of sessions show it.
class GeocodeResultRunnable implements Runnable {
	final GeocodeTask task;

	GeocodeResultRunnable(GeocodeTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		LocationShareManager.refresh();
	}
}
