package com.quanotor.messaging;

import android.os.Handler;
import android.os.Message;

// Takes the network state that MessageService measured (arg1: network type or -1,
// arg2: 1 when connected and not caught by a captive portal) back on the service's looper.
final class MessageCallback3 implements Handler.Callback {

    private final MessageService service;

    MessageCallback3(MessageService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message message) {
        MessageService.setNetworkTypeOf(service, message.arg1);
        MessageService.setConnectRequestedOf(service, message.arg2 == 1);
        return true;
    }
}
