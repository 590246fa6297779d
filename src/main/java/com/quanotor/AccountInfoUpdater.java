package com.quanotor;

// Once the friend is found eligible: pay for them on the web.
class AccountInfoUpdater implements Runnable {
	final AccountInfoClickListener3 listener;

	AccountInfoUpdater(AccountInfoClickListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		AccountInfoActivity.launchWebPayment(this.listener.activity);
	}
}
