/*
 * Confirm handler for deleting all messages. It shows a progress dialog at once, then hands a
 * ProgressDismissTask holding this listener and that dialog to TaskExecutor, so the work runs
 * outside the click callback and the task receives the dialog it shows.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.TaskExecutor;

class DeleteAllMessagesClickListener implements DialogInterface.OnClickListener {
   final ConversationsFragment.DeleteAllMessagesDialogFragment fragment;

   DeleteAllMessagesClickListener(ConversationsFragment.DeleteAllMessagesDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      DialogToastActivity.ProgressDialogFragment progress = new DialogToastActivity.ProgressDialogFragment();
      progress.show(this.fragment.getFragmentManager(), (String)null);
      ProgressDismissTask task = new ProgressDismissTask(this, progress);
      TaskExecutor.execute(task);
   }
}
