package com.quanotor;

import android.content.DialogInterface;

// The "hang up" button of the confirmation asked before a short call is ended: ends it for good.
class HangUpDialogListener implements DialogInterface.OnClickListener {
	final VoipActivity$EndCallConfirmationDialogFragment dialog;

	HangUpDialogListener(VoipActivity$EndCallConfirmationDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		VoipActivity activity = (VoipActivity) dialog.getActivity();
		VoipActivity.dismissEndCallDialogFromActivity(activity);
		if (VoipActivity.getVoiceService(activity) != null) {
			VoipActivity.getVoiceService(activity).endCall(CallEndReason.USER_END_CALL_AFTER_CONFIRMATION);
		}
	}
}
