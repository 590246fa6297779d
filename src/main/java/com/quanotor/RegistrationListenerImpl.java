package com.quanotor;

import com.quanotor.protocol.ProgressListener;

/**
 * Error side of the change number request: an error code from the server ends in the
 * try-again-later dialog.
 */
class RegistrationListenerImpl implements ProgressListener {
    final ChangeNumber changeNumber;

    RegistrationListenerImpl(ChangeNumber changeNumber) {
        this.changeNumber = changeNumber;
    }

    @Override
    public void onProgress(int code) {
        ChangeNumber.getHandler(this.changeNumber).sendEmptyMessage(3);
    }
}
