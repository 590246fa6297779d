package com.quanotor;

class ProgressDismissRunnable implements Runnable {
    final ProgressHost host;
    final DialogToastActivity.ProgressDialogFragment dialog;

    ProgressDismissRunnable(ProgressHost host, DialogToastActivity.ProgressDialogFragment dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public void run() {
        App.refreshAll(this.host.holder.getActivity());
        this.dialog.getActivity().runOnUiThread(new DismissDialogRunnable(this));
    }
}
