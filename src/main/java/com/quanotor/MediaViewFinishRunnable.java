/*
 * Closes the given MediaView when run, so that finish can be posted to run later.
 */
package com.quanotor;

class MediaViewFinishRunnable implements Runnable {
    final MediaView view;

    MediaViewFinishRunnable(MediaView view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.view.finish();
    }
}
