/*
 * Registers itself on the default EventBus at construction and, on any NetworkState event, aborts
 * the upload session's HTTP request on a background thread.
 */
package com.quanotor.gdrive;

import com.quanotor.NetworkState;

class BackupAbortSubscriber {
    final ProgressUploadStream session;

    BackupAbortSubscriber(ProgressUploadStream progressUploadStream) {
        this.session = progressUploadStream;
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public void onEventBackgroundThread(NetworkState networkState) {
        this.session.request.abort();
    }
}
