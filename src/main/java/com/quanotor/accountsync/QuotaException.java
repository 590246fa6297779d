package com.quanotor.accountsync;

import android.content.Context;

// Background job of PerformSyncManager.requestSync: runs the full sync of the app's account contacts.
class QuotaException implements Runnable {
	private final Context context;

	QuotaException(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		PerformSyncManager.startSync(context);
	}
}
