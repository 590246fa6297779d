/*
 * Callbacks for a received packet, a sent packet, a failed packet, and a receipt timestamp keyed
 * by message id.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

public interface MessageCallback
  {

    void onMessageReceived(Packet message);

    void onReceiptTimestamp(String key_id, long messageTimestamp);

    void onMessageSent(Packet message);

    void onMessageFailed(Packet message);
}
