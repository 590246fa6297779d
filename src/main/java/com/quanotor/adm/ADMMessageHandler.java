package com.quanotor.adm;

import android.content.Context;

import com.amazon.device.messaging.ADM;

// Push over Amazon Device Messaging: like C2DMRegistrar, registers again when the id the server holds is not this device's.
public class ADMMessageHandler {
	private final Context context;

	public ADMMessageHandler(Context context) {
		this.context = context;
	}

	public void onRegistrationId(String serverId) {
		ADM adm = new ADM(context);
		String registrationId = adm.getRegistrationId();
		if (registrationId == null || !registrationId.equals(serverId)) {
			adm.startRegister();
		}
	}
}
