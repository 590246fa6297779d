package com.quanotor;

import com.quanotor.protocol.TextCallback;

/**
 * Commits the pending status on SetStatus whenever text arrives; the received text itself is
 * ignored.
 */
class SetStatusCallback2 implements TextCallback {
    final SetStatus status;

    SetStatusCallback2(SetStatus setStatus) {
        this.status = setStatus;
    }

    @Override
    public void onText(String text) {
        SetStatus.commitPendingStatusOf(this.status);
    }
}
