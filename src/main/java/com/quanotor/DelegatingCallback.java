/*
 * Billing callback that, when executed, asks the wrapped BillingWorker to query purchases.
 */
package com.quanotor;

class DelegatingCallback implements BillingCallback {
   final BillingWorker delegate;

   DelegatingCallback(BillingWorker worker) {
      this.delegate = worker;
   }

   @Override
   public void execute() {
      this.delegate.queryPurchases();
   }
}
