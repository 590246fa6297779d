package com.quanotor;

/**
 * Up was pressed: closes the media view once its exit animation is done.
 */
class UpNavigationRunnable implements Runnable {
    final MediaView mediaView;

    UpNavigationRunnable(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void run() {
        this.mediaView.finish();
    }
}
