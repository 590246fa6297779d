package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Reads the binary message the server sends to the app's port with the registration code.
 */
class DataSmsReceiver extends BroadcastReceiver {
    final VerifySms sms;

    DataSmsReceiver(VerifySms sms) {
        this.sms = sms;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            if (message != null && message.getUserData() != null
                    && IncomingSmsReceiver.verify(this.sms, new String(message.getUserData()))) {
                return;
            }
        }
    }
}
