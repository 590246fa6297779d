/*
 * Handler that posts a new empty message to itself for every message it handles, so once started
 * it keeps looping on its looper.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

class ResendHandler extends Handler {
    final AdvancedClickListener4 owner;

    ResendHandler(AdvancedClickListener4 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.sendMessage(this.obtainMessage());
    }
}
