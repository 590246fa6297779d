/*
 * Blocks its thread for 300 ms, then sends a typed request for the stored jid with a null second
 * argument. If the sleep is interrupted, no request is sent.
 */
package com.quanotor;

class DelayedCallRunnable
implements Runnable {
    final Conversations conversations;
    final String jid;

    DelayedCallRunnable(Conversations conversations, String string) {
        this.conversations = conversations;
        this.jid = string;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300L);
            App.sendTypedRequest(this.jid, null);
        }
        catch (InterruptedException interruptedException) {
        }
    }
}
