/*
 * Runs a contact sync for a ContactPicker in full or delta mode, logs the picker's sync state
 * before and after when logging is on, then posts a SyncResultHandler with the result to the
 * picker's handler.
 */
package com.quanotor;

import com.quanotor.contact.ContactLoadResult;
import com.quanotor.contact.ContactSyncManager;
import com.quanotor.contact.SyncMode;

class ContactLoadTask implements Runnable {

	final ContactPicker picker;
	final boolean interactive;

	ContactLoadTask(ContactPicker picker, boolean interactive) {
		this.picker = picker;
		this.interactive = interactive;
	}

	@Override
	public void run() {
		if(App.logLevel >= 1) {
			ContactPicker.logSyncState(this.picker);
		}

		SyncMode mode;
		if(this.interactive) {
			mode = SyncMode.INTERACTIVE_FULL;
		} else {
			mode = SyncMode.INTERACTIVE_DELTA;
		}

		ContactLoadResult result = ContactSyncManager.syncIfIdle(this.picker.getApplicationContext(), mode);
		if(App.logLevel >= 1) {
			ContactPicker.logSyncState(this.picker);
		}

		ContactPicker.getHandler(this.picker).post(new SyncResultHandler(this, result));
	}
}
