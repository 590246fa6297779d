/*
 * Callback interface with ten event methods covering connect, disconnect, retry, close and state
 * changes, plus incoming Message, protocol, node, presence and error events.
 */
package com.quanotor.messaging;

import android.os.Message;

import com.quanotor.protocol.ProtocolException;
import com.quanotor.protocol.StanzaAttributes;

public interface MessageCallback {
	void onConnected();

	void onMessageEvent(Message array);

	void onError(String id);

	void onProtocolEvent(StanzaAttributes argument);

	void onNodeEvent(MessageCallback2 argument);

	void onPresenceEvent(ProtocolException presence);

	void onStateChanged(boolean state);

	void onDisconnected();

	void onRetry();

	void onClose();
}
