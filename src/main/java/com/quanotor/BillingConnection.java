/*
 * Plain holder that pairs a billing worker with the bound in-app billing service interface and the
 * service connection used to reach it. It does no work of its own.
 */
package com.quanotor;

import android.content.ServiceConnection;

import com.android.vending.billing.IInAppBillingService;

class BillingConnection {
    final BillingWorker owner;
    public IInAppBillingService billingService;
    public ServiceConnection serviceConnection;

    public BillingConnection(BillingWorker o, IInAppBillingService s, ServiceConnection c) {
        this.owner = o;
        this.billingService = s;
        this.serviceConnection = c;
    }
}
