/*
 * Listener for three message events: an acknowledgement, the delivery of a keyed message, and a
 * notification.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.ProtocolClient;

public interface MessageEventListener {
    void onAckReceived(MessageListener messageListener);

    void onMessageDelivered(MessageKey messageKey);

    void onNotificationReceived(ProtocolClient protocolClient);
}
