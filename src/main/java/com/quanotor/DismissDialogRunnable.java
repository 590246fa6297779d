/*
 * Runnable that dismisses the dialog field of the ProgressDismissRunnable it was built with, at
 * the moment it runs.
 */
package com.quanotor;

class DismissDialogRunnable implements Runnable {
    final ProgressDismissRunnable holder;

    DismissDialogRunnable(ProgressDismissRunnable h) {
        this.holder = h;
    }

    @Override
    public void run() {
        this.holder.dialog.dismiss();
    }
}
