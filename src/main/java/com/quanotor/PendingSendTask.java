package com.quanotor;

class PendingSendTask implements BillingCallback {

    final BillingWorker sender;
    final byte[] data;
    final Purchase callback;

    PendingSendTask(BillingWorker sender, byte[] data, Purchase callback) {
        this.sender = sender;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onReady() {
        sender.consumePurchase(data, callback);
    }


}
