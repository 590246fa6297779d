package com.quanotor;

import com.quanotor.accountsync.PerformSyncManager;

// After a number change is accepted: drops the system account's contacts of the old number and syncs them anew.
class AccountSyncRunnable implements Runnable {
	final ChangeNumber changeNumber;

	AccountSyncRunnable(ChangeNumber changeNumber) {
		this.changeNumber = changeNumber;
	}

	@Override
	public void run() {
		PerformSyncManager.deleteLocalContacts(this.changeNumber);
		PerformSyncManager.requestSync(this.changeNumber);
	}
}
