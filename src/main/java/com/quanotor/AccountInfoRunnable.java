/*
 * Runnable that, when run, calls AccountInfoActivity.shareAddress on the activity held by the
 * listener it was built with.
 */
package com.quanotor;

class AccountInfoRunnable implements Runnable {
    final AccountInfoClickListener2 holder;

    AccountInfoRunnable(AccountInfoClickListener2 h) {
        this.holder = h;
    }

    @Override
    public void run() {
        AccountInfoActivity.shareAddress(this.holder.activity);
    }
}
