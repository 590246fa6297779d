/*
 * Runnable that clears chats for the activity of the listener's fragment, then hands the progress
 * dismissal to the UI thread.
 */
package com.quanotor;

class ProgressDismissTask implements Runnable {
    final DeleteAllMessagesClickListener listener;
    final DialogToastActivity.ProgressDialogFragment dialogFragment;

    ProgressDismissTask(DeleteAllMessagesClickListener clickListener, DialogToastActivity.ProgressDialogFragment progressdialogfragment)
    {
        listener=clickListener;
        dialogFragment=progressdialogfragment;
    }

    @Override
    public void run()
    {
        App.cleanUpChats(listener.fragment.getActivity());
        // The dialog is dismissed on the UI thread, while the cleanup runs on whatever thread runs
        // this task.
        dialogFragment.getActivity().runOnUiThread(new DismissProgressRunnable(this));
    }
}
