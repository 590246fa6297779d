/*
 * Sleeps 300 ms on the running thread, then sends a typed request with a null payload for the
 * owner's group contact key. An interrupt during the sleep skips the send entirely.
 */
package com.quanotor;

import com.quanotor.protocol.KeyValuePair;

class DelayedSendRunnable3 implements Runnable
{
    final ExitGroupConfirmListener owner;
    
    DelayedSendRunnable3(final ExitGroupConfirmListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            Thread.sleep(300L);
            App.sendTypedRequest(this.owner.group.contactKey, (KeyValuePair)null);
        }
        catch (InterruptedException ex) {}
    }
}
