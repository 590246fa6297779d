/*
 * Runnable that removes pending what=1 messages from the restorer's handler and then shows dialog
 * 201 on the restorer's activity.
 */
package com.quanotor;

class DialogShowRunnable implements Runnable {
    final UiThreadRunnable initDialog;

    DialogShowRunnable(UiThreadRunnable initDialog) {
        this.initDialog = initDialog;
    }

    public void run() {
        MessageStoreRestorer.getHandler(this.initDialog.owner).removeMessages(1);
        MessageStoreRestorer.getActivity(this.initDialog.owner).showDialog(201);
    }
}
