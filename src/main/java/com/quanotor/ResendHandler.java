package com.quanotor;

import android.os.Handler;
import android.os.Message;

class ResendHandler extends Handler {
    final ChatHost owner;

    ResendHandler(ChatHost owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.sendMessage(this.obtainMessage());
    }
}
