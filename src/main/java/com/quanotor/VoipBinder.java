package com.quanotor;

import android.os.Binder;

/**
 * What VoiceService returns from onBind: a way for a bound activity of this process to reach the service.
 */
public final class VoipBinder extends Binder {

    final VoiceService service;

    public VoipBinder(final VoiceService value) {
        service = value;
    }

    public final VoiceService getService() {
        return service;
    }
}
