package com.quanotor;

/**
 * Error side of the change number request: an error code from the server, or the request ending
 * without an answer, both end in the try-again-later dialog.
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

    @Override
    public void onFinished() {
        ChangeNumber.getHandler(this.changeNumber).sendEmptyMessage(4);
    }
}
