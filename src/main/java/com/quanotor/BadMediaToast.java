/*
 * Runnable whose run shows the R.string.error_bad_media alert through App.showAlert on
 * App.instance, passing 1 as the last argument.
 */
package com.quanotor;

class BadMediaToast implements Runnable {
    final MediaTranscodeThread owner;

    BadMediaToast(MediaTranscodeThread mediaTranscodeThread) {
        this.owner = mediaTranscodeThread;
    }

    @Override
    public void run() {
        App.showAlert(App.instance, R.string.error_bad_media, 1);
    }
}
