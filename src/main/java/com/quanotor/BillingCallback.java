package com.quanotor;

/**
 * A step run against the billing service once BillingWorker is bound to it.
 */
interface BillingCallback {
    void execute();
}
