/*
 * Runnable that shows the error_processing_video toast through App.showToast, passing 1 as its
 * last argument.
 */
package com.quanotor;

class VideoErrorToastRunnable implements Runnable {
    final MediaTranscodeThread owner;

    VideoErrorToastRunnable(MediaTranscodeThread mediaTranscodeThread) {
        this.owner = mediaTranscodeThread;
    }

    public void run() {
        App.showToast(App.instance, R.string.error_processing_video, 1);
    }
}
