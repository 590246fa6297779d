/*
 * Confirms clearing the call log. It shows an untagged progress dialog fragment through the dialog
 * fragment's manager, then hands a MinimumDelayRunnable holding this listener and that progress
 * fragment to TaskExecutor.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.TaskExecutor;

class ClearCallLogConfirmListener
  implements DialogInterface.OnClickListener
{
  final CallsFragment$ClearCallLogDialogFragment fragment;

  ClearCallLogConfirmListener(CallsFragment$ClearCallLogDialogFragment paramClearCallLogConfirmDialogFragment)
  {
    this.fragment = paramClearCallLogConfirmDialogFragment;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    DialogToastActivity.ProgressDialogFragment localProgressDialogFragment = new DialogToastActivity.ProgressDialogFragment();
    localProgressDialogFragment.show(this.fragment.getFragmentManager(), null);
    TaskExecutor.execute(new MinimumDelayRunnable(this, localProgressDialogFragment));
  }
}
