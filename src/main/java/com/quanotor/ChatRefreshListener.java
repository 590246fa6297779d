/*
 * Protocol listener for a location-sharing screen. Every incoming message posts a refresh to the
 * UI through LocationSharingBase.runPostToUi, and so does any address update whose first argument
 * equals the screen's group jid.
 */
package com.quanotor;

import com.quanotor.protocol.MediaInfo2;

class ChatRefreshListener implements ProtocolListener {
	final LocationSharingBase screen;

	ChatRefreshListener(LocationSharingBase locationSharingBase) {
		this.screen = locationSharingBase;
	}

	@Override
	public void onMessage(MediaInfo2 message) {
		LocationSharingBase.runPostToUi(this.screen);
	}

	@Override
	public void onAddressUpdate(String lid, String group) {
		// The group jid is the receiver of equals, so it must be non-null here.
		if (LocationSharingBase.getGroupJid(screen).equals(lid)) {
			LocationSharingBase.runPostToUi(this.screen);
		}
	}

	/**
	 * Status updates are ignored.
	 */
	@Override
	public void onStatusUpdate(String group, String status) {
	}
}
