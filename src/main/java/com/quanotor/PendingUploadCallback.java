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
    BillingWorker.checkBillingSupportedFor(owner);
    if (owner.isReady())
    {
      BillingWorker.querySkuDetailsFor(owner, BillingWorker.getPendingSkus(owner));
      owner.queryPurchases();
    }
  }
}
