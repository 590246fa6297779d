// Stand-in for com.amazon.device.messaging.ADM, Amazon Device Messaging's client (only present on Amazon devices, not available here).
package com.amazon.device.messaging;

import android.content.Context;

public final class ADM {
	public ADM(Context context) {
	}

	// this device was never registered with Amazon's messaging service
	public String getRegistrationId() {
		return null;
	}

	// there is no Amazon messaging service here to register with
	public void startRegister() {
	}
}
