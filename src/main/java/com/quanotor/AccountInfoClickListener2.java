/*
 * Handles a click on the account info screen: nothing happens when isFriendMissing reports true;
 * otherwise friend flow starts an eligibility check for the friend JID, and other flows share the
 * address.
 */
package com.quanotor;

import android.view.View;

class AccountInfoClickListener2 implements View.OnClickListener{
    final AccountInfoActivity activity;

    AccountInfoClickListener2(AccountInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if(AccountInfoActivity.isFriendMissing(activity) == false) {
            if (AccountInfoActivity.isFriendFlow(activity))
            {
                AccountInfoActivity.checkEligibility(activity, AccountInfoActivity.getFriendJid(activity), new AccountInfoRunnable(this));
                // With debugFlag at zero, friend flow stops once the check is queued; any other
                // value also falls through to shareAddress.
                if (App.debugFlag == 0)
                    return;
            }
            AccountInfoActivity.shareAddress(activity);
        }
    }
}
