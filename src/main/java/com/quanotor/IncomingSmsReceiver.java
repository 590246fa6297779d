package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Reads incoming text messages while the number is verified: a message carrying a valid
 * registration code verifies it as if the user had typed it.
 */
class IncomingSmsReceiver extends BroadcastReceiver {
    final VerifySms sms;

    IncomingSmsReceiver(VerifySms sms) {
        this.sms = sms;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            if (message != null && verify(this.sms, message.getMessageBody())) {
                return;
            }
        }
    }

    // looks for the code (digits, maybe split by '-') in the text; true if one was found and sent
    static boolean verify(VerifySms sms, String text) {
        if (text == null) {
            return false;
        }
        String digits = text.replace("-", "");
        int length = VerifySms.getCodeLength();
        for (int start = 0; start + length <= digits.length(); start++) {
            String code = digits.substring(start, start + length);
            boolean alone = (start == 0 || !Character.isDigit(digits.charAt(start - 1)))
                    && (start + length == digits.length() || !Character.isDigit(digits.charAt(start + length)));
            if (alone && VerifySms.callIsValidCode(sms, code)) {
                TaskRunner.execute(new VerifySmsTask(sms), new String[]{code, null});
                return true;
            }
        }
        return false;
    }
}
