package com.quanotor;

// Once the friend is found eligible: pay for them by e-mail.
class AccountInfoRefresher implements Runnable {
	final AccountInfoClickListener listener;

	AccountInfoRefresher(AccountInfoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		AccountInfoActivity.launchEmailPayment(this.listener.activity);
	}
}
