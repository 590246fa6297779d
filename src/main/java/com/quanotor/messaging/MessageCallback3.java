package com.quanotor.messaging;

import android.os.Handler;
import android.os.Message;

import com.quanotor.TaskRunner;

// Takes the network state that MessageService measured (arg1: network type or -1, arg2: 1 when connected and not
// caught by a captive portal, as CaptivePortalActivity.isInternetReachable answers true for a portal) back on the
// service's looper. Otherwise, on a network, CaptivePortalCheckTask waits for the check's verdict and opens
// CaptivePortalActivity on a portal.
final class MessageCallback3 implements Handler.Callback {

    private final MessageService service;

    MessageCallback3(MessageService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message message) {
        MessageService.setNetworkTypeOf(service, message.arg1);
        MessageService.setConnectRequestedOf(service, message.arg2 == 1);
        if (message.arg1 != -1 && message.arg2 != 1) {
            TaskRunner.execute(new CaptivePortalCheckTask(service), new Void[0]);
        }
        return true;
    }
}
