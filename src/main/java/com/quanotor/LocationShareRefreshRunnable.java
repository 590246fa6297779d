/*
 * Calls LocationShareManager.refresh when run; the GeocodeTask it holds is not used.
 */
package com.quanotor;

class LocationShareRefreshRunnable implements Runnable {
	final GeocodeTask target;
	
	
	LocationShareRefreshRunnable(GeocodeTask _target) {
		target = _target;
	}
	

	@Override
	public void run() {
		LocationShareManager.refresh();
	}
}
