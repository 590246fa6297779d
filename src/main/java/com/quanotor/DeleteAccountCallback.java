/*
 * Forwards each progress report to the DeleteAccount handler as an empty message with what 3,
 * ignoring the value.
 */
package com.quanotor;

import com.quanotor.protocol.ProgressListener;

class DeleteAccountCallback implements ProgressListener {

	final DeleteAccount account;

	DeleteAccountCallback(DeleteAccount account) {
		this.account = account;
	}

	@Override
	public void onProgress(int value) {
		DeleteAccount.getHandler(this.account).sendEmptyMessage(3);
	}
}
