package com.quanotor.messaging;

import android.os.Binder;

// What MessageService returns from onBind: lets a bound client in this process reach the service.
public final class MessageServiceBinder extends Binder {

    private final MessageService service;

    MessageServiceBinder(MessageService service) {
        this.service = service;
    }

    public MessageService getService() {
        return service;
    }
}
