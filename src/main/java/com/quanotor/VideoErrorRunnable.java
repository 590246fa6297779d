/*
 * When run, shows the error_load_video alert through App.showAlert, using the application instance
 * as context.
 */
package com.quanotor;

class VideoErrorRunnable implements Runnable
{
    final MediaTranscodeThread thread;
    
    VideoErrorRunnable(final MediaTranscodeThread thread) {
        this.thread = thread;
    }
    
    @Override
    public void run() {
        App.showAlert(App.instance, R.string.error_load_video, 1);
    }
}
