/*
 * Billing callback that rechecks billing support. If the worker is then ready, it queries details
 * for the pending SKUs and after that the current purchases.
 */
package com.quanotor;

class PendingUploadCallback implements BillingCallback
{
  final BillingWorker owner;

  PendingUploadCallback(BillingWorker owner)
  {
    this.owner = owner;
  }

  @Override
  public void execute()
  {
    // The support check runs before isReady is read, so the queries depend on its outcome.
    BillingWorker.checkBillingSupported(owner);
    if (owner.isReady())
    {
      BillingWorker.querySkuDetails(owner, BillingWorker.getPendingSkus(owner));
      owner.queryPurchases();
    }
  }
}
