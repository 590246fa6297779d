package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.TaskExecutor;

/**
 * Listener for the clear all messages dialog; shows a progress dialog and hands the work to a background task.
 */
class ClearAllMessagesClickListener implements android.content.DialogInterface.OnClickListener {

  final ConversationsFragment.ClearAllMessagesDialogFragment dialogFragment;

  ClearAllMessagesClickListener(ConversationsFragment.ClearAllMessagesDialogFragment dialogFragment) {
    this.dialogFragment = dialogFragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    final DialogToastActivity.ProgressDialogFragment progressDialogFragment = new DialogToastActivity.ProgressDialogFragment();
    progressDialogFragment.show(dialogFragment.getFragmentManager(), null);
    Runnable task = new ProgressDismissRunnable(this, progressDialogFragment);
    TaskExecutor.execute(task);
  }
}
