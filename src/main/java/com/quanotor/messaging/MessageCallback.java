package com.quanotor.messaging;

import android.os.Message;

import com.quanotor.protocol.NodeEvent;
import com.quanotor.protocol.StanzaAttributes;

public interface MessageCallback {
	void onConnected();

	void onMessageEvent(Message array);

	void onTextEvent(TextEvent event);

	void onAckEvent(StanzaAttributes argument);

	void onNodeEvent(NodeEvent argument);

	void onPresenceEvent(String presence);

	void onStateChanged(boolean state);

	void onDisconnected();

	void onRetry();

	void onClose();
}
