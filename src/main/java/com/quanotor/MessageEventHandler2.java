/*
 * Handler callback that runs the privacy check for message 0 or applies the privacy config for
 * message 1, each only while the sticky FlagValue event reports false.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

final class MessageEventHandler2 implements Handler.Callback {

    MessageEventHandler2() {
    }

    @Override
    public boolean handleMessage(Message message) {
        // A FlagValue sticky event must already be posted to the default EventBus, since the
        // result is used without a null check.
        FlagValue flagValue = (FlagValue) de.greenrobot.event.EventBus.getDefault().getStickyEvent(FlagValue.class);
        boolean val = true;
        switch (message.what) {
            case 0:
                if (!flagValue.getValue())
                    App.checkPrivacy();
                break;
            case 1:
                if (!flagValue.getValue())
                    App.applyPrivacyConfig();
                break;
            default:
                val = false;
                break;
        }
        // Returning false for other codes lets the Handler pass them on to its own handleMessage.
        return val;
    }
}
