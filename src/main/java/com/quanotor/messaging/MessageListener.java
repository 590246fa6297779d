package com.quanotor.messaging;

import android.os.Message;

import com.quanotor.protocol.ProtocolClient;

// The sending side of the connection: ConnectionThread hands it the logged-in session and the
// messages to send; MessageThread's WorkerHandler runs them.
interface MessageListener {
    void onReady();

    void onRawMessage(Message message);

    void onEvent(ProtocolClient client);
}
