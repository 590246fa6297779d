/*
 * Aborts the HTTP request held by a CountingOutputStream whenever a NetworkState event is posted
 * to the default EventBus, which it joins on construction.
 */
package com.quanotor.gdrive;

import com.quanotor.NetworkState;

class AbortSubscriber {
    final CountingOutputStream stream;

    AbortSubscriber(CountingOutputStream countingOutputStream) {
        this.stream = countingOutputStream;
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public void onEventBackgroundThread(NetworkState connectionChangedEvent) {
        this.stream.request.abort();
    }
}
