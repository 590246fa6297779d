/*
 * Runnable that dismisses the dialogFragment field of the ProgressDismissTask it was built with,
 * at the moment it runs.
 */
package com.quanotor;

class DismissProgressRunnable implements Runnable {
    final ProgressDismissTask holder;

    DismissProgressRunnable(ProgressDismissTask h) {
        this.holder = h;
    }

    @Override
    public void run() {
        this.holder.dialogFragment.dismiss();
    }
}
