package com.quanotor;

/**
 * The same reader registered at the highest priority, to see the message before other apps.
 */
class PrioritySmsReceiver extends IncomingSmsReceiver {
    PrioritySmsReceiver(VerifySms sms) {
        super(sms);
    }
}
