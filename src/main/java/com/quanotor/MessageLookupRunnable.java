package com.quanotor;

import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.SignalProtocolAddress;

class MessageLookupRunnable implements Runnable {
    final ChatActivityHost owner;

    final String address;

    MessageLookupRunnable(ChatActivityHost host, String str) {
        this.owner = host;
        this.address = str;
    }

    @Override
    public void run() {
        SignalProtocolAddress protocolAddress = AddressFactory.getAddress(address);
        ChatActivityHost.getApp(owner).keyStore.saveKey(protocolAddress.getName(), (IdentityKey) null);
        ChatActivityHost.getApp(owner).getHandler().post(new ChatRemovalTask(this, App.messageSender.lookupChat(address)));
    }
}
