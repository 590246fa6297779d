/*
 * Handles a click on the account info screen by picking one follow-up on the owning activity: an
 * eligibility check for the friend's jid, an email payment launch when renewal is due, or dialog
 * 9. Nothing happens while the activity reports the friend as missing.
 */
package com.quanotor;

import android.view.View;

class AccountInfoClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    AccountInfoClickListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int debugFlag = App.debugFlag;
        if (!AccountInfoActivity.isFriendMissing(this.activity)) {
            if (AccountInfoActivity.isFriendFlow(this.activity)) {
                // The refresher is given this listener so its callback can reach the same
                // activity. With App.debugFlag at zero the method ends here.
                AccountInfoActivity.checkEligibility(this.activity, AccountInfoActivity.getFriendJid(this.activity), new AccountInfoRefresher(this));
                if (debugFlag == 0) {
                    return;
                }
            }
            if (AccountInfoActivity.checkRenewalDue(this.activity)) {
                AccountInfoActivity.launchEmailPayment(this.activity);
                if (debugFlag == 0) {
                    return;
                }
            }
            this.activity.showDialog(9);
        }
    }
}
