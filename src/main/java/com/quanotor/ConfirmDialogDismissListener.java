package com.quanotor;

import android.content.DialogInterface;

// Forgets RegisterPhone's number confirmation dialog once it is gone.
class ConfirmDialogDismissListener implements DialogInterface.OnDismissListener {
	final RegisterPhone phone;

	ConfirmDialogDismissListener(RegisterPhone phone) {
		this.phone = phone;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		RegisterPhone.setConfirmDialog(this.phone, null);
	}
}
