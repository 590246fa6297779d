package com.quanotor;

import android.os.Handler;
import android.os.Message;

class TouchResetHandler extends Handler {
    final TouchImageView view;

    TouchResetHandler(TouchImageView v) {
        this.view = v;
    }

    @Override
    public void handleMessage(Message message) {
        long now = System.currentTimeMillis();
        if (now - 45L >= TouchImageView.getLastTime(this.view)) {
            TouchImageView.instanceCount = 2;
            TouchImageView.lastScale = -1.0F;
        }
    }
}
