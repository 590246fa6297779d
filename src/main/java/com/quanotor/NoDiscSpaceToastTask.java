/*
 * Shows the no-disc-space alert through App.showAlert, using the App instance, when run.
 */
package com.quanotor;

class NoDiscSpaceToastTask
implements Runnable {
    final MediaTranscodeThread host;

    NoDiscSpaceToastTask(MediaTranscodeThread mediaTranscodeThread) {
        this.host = mediaTranscodeThread;
    }

    @Override
    public void run() {
        App app = App.instance;
        App.showAlert(App.instance, R.string.error_no_disc_space, 1);
    }
}
