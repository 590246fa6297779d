/*
 * Defers handling of one message key: when run, it passes the stored key to the app's helper, on
 * whichever thread runs it.
 */
package com.quanotor;

import com.quanotor.protocol.MessageKey;

class ProtocolCallbackRunnable
implements Runnable {
    final App app;
    final MessageKey message;

    ProtocolCallbackRunnable(App app, MessageKey messageKey) {
        this.app = app;
        this.message = messageKey;
    }

    @Override
    public void run() {
        this.app.helper.process(this.message);
    }
}
