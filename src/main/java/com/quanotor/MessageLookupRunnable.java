package com.quanotor;

import org.whispersystems.K;
import org.whispersystems.a9;

class MessageLookupRunnable implements Runnable {
    final ChatActivityHost owner;

    final String address;

    MessageLookupRunnable(ChatActivityHost host, String str) {
        this.owner = host;
        this.address = str;
    }

    @Override
    public void run() {
        a9 protocolAddress = AddressFactory.getAddress(address);
        ChatActivityHost.getApp(owner).keyStore.saveKey(protocolAddress.b(), (K) null);
        ChatActivityHost.getApp(owner).getHandler().post(new ChatRemovalTask(this, App.messageSender.lookupChat(address)));
    }
}
