/*
 * Runnable that calls the static App.refreshState each time it runs.
 */
package com.quanotor;

class AppStartRunnable implements Runnable {
    final App app;

    AppStartRunnable(final App app) {
        this.app = app;
    }

    @Override
    public void run() {
        App.refreshState();
    }
}
