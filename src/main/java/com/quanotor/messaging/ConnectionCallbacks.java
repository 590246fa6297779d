/*
 * Callbacks for the connection's lifecycle (connect, disconnect, reconnect, status change) and for
 * incoming messages, message and call statuses, pre-keys and session keys, with one method per
 * event.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.CipherParams;
import com.quanotor.protocol.StanzaAttributes;

public interface ConnectionCallbacks {
    void onCallStatus(StanzaAttributes attributes, int status);

    void onConnected();

    void onDisconnected();

    void onMessageReceived(String message);

    void onMessageStatus(String id, int status);

    void onPreKeysReceived(byte[] key, byte version, byte[] data, byte[][] entries, byte[] extra);

    void onReconnect();

    void onSessionKeysReceived(String jid, byte[] key, byte[] data, byte version, CipherParams firstParams, CipherParams secondParams);

    void onStatusChanged(int status);
}
