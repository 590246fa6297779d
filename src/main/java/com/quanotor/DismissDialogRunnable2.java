/*
 * Removes dialog 6 from the chat held by the outer RefreshRunnable5's host; RefreshRunnable5 posts
 * it after its refresh.
 */
package com.quanotor;

class DismissDialogRunnable2 implements Runnable {
    final RefreshRunnable5 outer;

    DismissDialogRunnable2(RefreshRunnable5 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.host.chat.removeDialog(6);
    }
}
