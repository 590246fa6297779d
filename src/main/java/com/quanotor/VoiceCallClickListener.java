package com.quanotor;

import android.view.View;

// The "call me" button of the registration: asks the server to call with the code (the progress dialog 25
// stays up until SmsVerificationTask has the answer).
class VoiceCallClickListener implements View.OnClickListener {
	final VerifySms verifySms;

	VoiceCallClickListener(VerifySms verifySms) {
		this.verifySms = verifySms;
	}

	@Override
	public void onClick(View view) {
		verifySms.showDialog(25);
		TaskRunner.execute(new SmsVerificationTask(verifySms), new String[0]);
	}
}
