package com.quanotor;

import com.quanotor.protocol.Packet;

import java.util.Collection;
import java.util.Map;

// Receiver of the message store's change events (see ObservableDispatcher); subclasses override what they need.
public abstract class ChatEventAdapter {
	public void onStateChanged() {
	}

	public void onMessageRead(Packet packet) {
	}

	public void onMessageProgress(Packet packet, int progress) {
	}

	public void onMessageStatus(Packet packet, boolean value) {
	}

	public void onError(String jid) {
	}

	public void onDataLoaded(Collection collection, Map map) {
	}

	public void onMessageDeleted(Packet packet) {
	}

	public void onMessageUpdated(Packet packet, int eventType) {
	}

	public void onMessageAdded(Packet packet) {
	}
}
