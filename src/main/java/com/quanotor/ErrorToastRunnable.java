package com.quanotor;

import android.widget.Toast;

/**
 * Tells the user that a media message could not be sent, and why if the device is out of space.
 */
class ErrorToastRunnable implements Runnable {
    final MediaTransferTask task;
    final MediaFailure result;

    ErrorToastRunnable(MediaTransferTask task, MediaFailure result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        App.showToast(App.instance, this.result == MediaFailure.FAILED_INSUFFICIENT_SPACE ? R.string.error_no_disc_space : R.string.share_failed, Toast.LENGTH_SHORT);
    }
}
