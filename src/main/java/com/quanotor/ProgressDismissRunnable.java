/*
 * Refreshes the app for the host dialog fragment's activity through App.refreshAll. It then queues
 * a DismissDialogRunnable on the progress dialog's activity UI thread.
 */
package com.quanotor;

class ProgressDismissRunnable implements Runnable {
    final ClearAllMessagesClickListener host;
    final DialogToastActivity.ProgressDialogFragment dialog;

    ProgressDismissRunnable(ClearAllMessagesClickListener host, DialogToastActivity.ProgressDialogFragment dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public void run() {
        App.refreshAll(this.host.dialogFragment.getActivity());
        // The dismissal goes through runOnUiThread so that it runs on the UI thread after the
        // refresh returns.
        this.dialog.getActivity().runOnUiThread(new DismissDialogRunnable(this));
    }
}
