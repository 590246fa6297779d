/*
 * Handler callback for VoipActivity: message 1 hides the keyboard and message 2 dismisses the
 * end-call dialog. Every message, including unknown ones, is reported as handled by returning
 * true.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

class VoipMessageHandler implements Handler.Callback {
    final VoipActivity activity;

    VoipMessageHandler(VoipActivity voipActivity) {
        this.activity = voipActivity;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                VoipActivity.hideKeyboard(activity);
                break;
            }
            case 2: {
                VoipActivity.dismissEndCallDialogFromActivity(activity);
            }
        }
        return true;
    }
}
