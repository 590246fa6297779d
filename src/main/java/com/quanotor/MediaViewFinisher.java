/*
 * Runnable whose run calls finish() on the MediaView it was built with.
 */
package com.quanotor;

class MediaViewFinisher implements Runnable {
    final MediaView view;

    MediaViewFinisher(MediaView mediaView) {
        this.view = mediaView;
    }

    @Override
    public void run() {
        this.view.finish();
    }
}
