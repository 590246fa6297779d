/*
 * Runnable that, when run, starts the redeem flow on the account-info activity held by the wrapped
 * click listener.
 */
package com.quanotor;

class AccountInfoRefreshRunnable2 implements Runnable {
   final AccountInfoClickListener6 account;

   AccountInfoRefreshRunnable2(AccountInfoClickListener6 account) {
      this.account = account;
   }

   @Override
   public void run() {
      AccountInfoActivity activity = this.account.accountInfo;
      AccountInfoActivity.startRedeem(activity);
   }
}
