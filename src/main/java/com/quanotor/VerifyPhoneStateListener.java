package com.quanotor;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

// Passes the phone's service state changes on to the verification screen.
class VerifyPhoneStateListener extends PhoneStateListener {
	final VerifyNumber verifyNumber;

	VerifyPhoneStateListener(VerifyNumber verifyNumber) {
		this.verifyNumber = verifyNumber;
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		this.verifyNumber.onServiceStateChanged(serviceState);
	}
}
