/*
 * Runnable that, when run, hands its stored AccountInfoActivity to the static
 * AccountInfoActivity.launchEmailPayment method.
 */
package com.quanotor;

class AccountInfoRunnable2 implements Runnable {
    final AccountInfoActivity myInfo;

    AccountInfoRunnable2(AccountInfoActivity accountInfoActivity) {
        this.myInfo = accountInfoActivity;
    }

    public void run() {
        AccountInfoActivity.launchEmailPayment(this.myInfo);
    }
}
