/*
 * Clears the stored identity key for a JID's Signal address by saving null under the address name.
 * It then posts a ChatRemovalTask, built from messageSender's chat lookup, to the app handler.
 */
package com.quanotor;

import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.SignalProtocolAddress;

class MessageLookupRunnable implements Runnable {
    final MessagingCallbackListener owner;

    final String address;

    MessageLookupRunnable(MessagingCallbackListener host, String str) {
        this.owner = host;
        this.address = str;
    }

    @Override
    public void run() {
        SignalProtocolAddress protocolAddress = AddressFactory.fromJid(address);
        MessagingCallbackListener.getApp(owner).helper.saveKey(protocolAddress.getName(), (IdentityKey) null);
        // The chat lookup runs on the current thread; only the removal task is posted.
        MessagingCallbackListener.getApp(owner).getHandler().post(new ChatRemovalTask(this, App.messageSender.lookupChat(address)));
    }
}
