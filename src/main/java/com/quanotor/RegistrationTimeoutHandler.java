package com.quanotor;

import android.os.Handler;
import android.os.Message;

/**
 * The first sync after registering has taken ten minutes: gives up waiting and offers to try again.
 */
class RegistrationTimeoutHandler extends Handler {
    final RegisterName registerName;

    RegistrationTimeoutHandler(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void handleMessage(Message message) {
        if (this.registerName.isFinishing()) {
            return;
        }
        this.registerName.removeDialog(0);
        this.registerName.showDialog(1);
    }
}
