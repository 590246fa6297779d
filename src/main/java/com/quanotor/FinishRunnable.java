/*
 * Finishes the given MediaView when run, so the call can be posted for later.
 */
package com.quanotor;

class FinishRunnable implements Runnable {
    final MediaView view;

    FinishRunnable(MediaView view) {
        this.view = view;
    }

    public void run() {
        view.finish();
    }
}
