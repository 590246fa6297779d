/*
 * Runnable whose only action is to stop the given location-sharing service through stopSelf.
 */
package com.quanotor;

class LocationServiceStopper implements Runnable {
	final LocationSharingService service;

	LocationServiceStopper(LocationSharingService service) {
		this.service = service;
	}

	@Override
	public void run() {
		this.service.stopSelf();
	}
}
