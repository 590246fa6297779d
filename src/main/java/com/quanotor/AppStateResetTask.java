/*
 * Runnable that refreshes the app's notifications with both flags false each time it runs.
 */
package com.quanotor;

final class AppStateResetTask implements Runnable {

    public void run() {
        App.updateNotifications(false, false);
    }
}
