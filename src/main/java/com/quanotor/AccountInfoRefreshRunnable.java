package com.quanotor;

// Confirmed purchase dialog 11: pay on the web.
class AccountInfoRefreshRunnable implements Runnable {
	final AccountInfoActivity activity;

	AccountInfoRefreshRunnable(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AccountInfoActivity.launchWebPayment(this.activity);
	}
}
