package com.quanotor;

// Holds the live-locations screen whose request for updates RetryCallback answers: the interval it gets back
// becomes the screen's refresh interval.
class LocationSharingController {
	final LocationSharingBase sharing;

	LocationSharingController(LocationSharingBase sharing) {
		this.sharing = sharing;
	}
}
