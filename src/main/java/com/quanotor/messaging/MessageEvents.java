package com.quanotor.messaging;

import android.os.Message;

import com.quanotor.protocol.ProtocolException;

// The app side of MessageService: told of the connection's course and of every message it brings.
public interface MessageEvents {
    void onConnecting();

    void onMessageReceived(Message message);

    void onConnected();

    void onDisconnected();

    void onStopped();

    void onStarted();

    void onPaused();

    void onAckReceived(ProtocolException error);
}
