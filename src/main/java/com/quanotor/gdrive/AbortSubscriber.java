package com.quanotor.gdrive;

import com.quanotor.ConnectionChangedEvent;

class AbortSubscriber {
    final CountingOutputStream stream;

    AbortSubscriber(CountingOutputStream countingOutputStream) {
        this.stream = countingOutputStream;
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public void onEventBackgroundThread(ConnectionChangedEvent connectionChangedEvent) {
        this.stream.request.abort();
    }
}
