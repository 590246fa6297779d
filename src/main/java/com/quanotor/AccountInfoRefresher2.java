/*
 * Runnable that, when run, calls AccountInfoActivity.startRedeem on the activity it was built
 * with.
 */
package com.quanotor;

class AccountInfoRefresher2
    implements Runnable
{
    final AccountInfoActivity activity;

    AccountInfoRefresher2(AccountInfoActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void run()
    {
        AccountInfoActivity.startRedeem(activity);
    }
}
