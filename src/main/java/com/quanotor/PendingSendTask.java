/*
 * Deferred billing step that, when executed, asks the stored BillingWorker to consume the purchase
 * described by its data bytes and to report through the stored callback.
 */
package com.quanotor;

class PendingSendTask implements BillingCallback {

    final BillingWorker sender;
    final byte[] data;
    final JsonPayload2 callback;

    PendingSendTask(BillingWorker sender, byte[] data, JsonPayload2 callback) {
        this.sender = sender;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void execute() {
        sender.consumePurchase(data, callback);
    }


}
