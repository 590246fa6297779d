package com.quanotor;

/**
 * Runs a billing step on the worker's thread, binding the billing service first if it isn't bound.
 */
class HandlerTask implements Runnable {
    final BillingWorker worker;
    final BillingCallback callback;

    HandlerTask(BillingWorker worker, BillingCallback callback) {
        this.worker = worker;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (BillingWorker.getConnectionState(this.worker) == 1) {
            this.callback.execute();
        } else {
            BillingWorker.bindService(this.worker, this);
        }
    }
}
