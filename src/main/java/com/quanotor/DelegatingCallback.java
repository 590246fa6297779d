package com.quanotor;

class DelegatingCallback implements Command {
   final BillingWorker delegate;

   DelegatingCallback(BillingWorker worker) {
      this.delegate = worker;
   }

   @Override
   public void execute() {
      this.delegate.queryPurchases();
   }
}
