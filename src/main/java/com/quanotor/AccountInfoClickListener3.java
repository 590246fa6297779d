/*
 * Handles a click on the account info screen, and does nothing when the friend check reports a
 * missing friend. Otherwise, in the friend flow it starts an eligibility check for the friend's
 * jid with an AccountInfoUpdater callback. When renewal is due it launches web payment. In all
 * remaining cases it shows dialog 11. With App.debugFlag at zero, each earlier branch ends the
 * handler, so only one of these actions runs.
 */
package com.quanotor;

import android.view.View;

class AccountInfoClickListener3 implements View.OnClickListener {
	final AccountInfoActivity activity;
	
	
	AccountInfoClickListener3(AccountInfoActivity accountInfoActivity) {
		activity = accountInfoActivity;
	}
	

	@Override
	public void onClick(View v) {
		int debugFlag = App.debugFlag;
		
		if (AccountInfoActivity.isFriendMissing(activity) == false) {
			if (AccountInfoActivity.isFriendFlow(activity)) {


				AccountInfoActivity.checkEligibility(activity, AccountInfoActivity.getFriendJid(activity), new AccountInfoUpdater(this));
				if (debugFlag == 0) {
					return;
				}
			}
			
			
			if (AccountInfoActivity.checkRenewalDue(activity)) {
				AccountInfoActivity.launchWebPayment(activity);
				if (debugFlag == 0) {
					return;
				}
			}
			
			activity.showDialog(11);
		}
	}
}
