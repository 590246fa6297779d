/*
 * Runnable that switches to the UI thread of the activity that MessageStoreRestorer.getActivity
 * returns. There it runs a SendMessageRunnable that holds this task, so that runnable can read the
 * flags.
 */
package com.quanotor;

class ActivityUpdateTask
  implements Runnable
{
  final MessageStoreRestorer activity;
  final boolean dismissOnFinish;
  final boolean showProgress;
  
  /**
   * The argument order differs from the field order: the second argument sets showProgress and the
   * third sets dismissOnFinish.
   */
  ActivityUpdateTask(MessageStoreRestorer paramMessageStoreRestorer, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.activity = paramMessageStoreRestorer;
    this.showProgress = paramBoolean1;
    this.dismissOnFinish = paramBoolean2;
  }
  
  @Override
  public void run()
  {
    MessageStoreRestorer.getActivity(this.activity).runOnUiThread(new SendMessageRunnable(this));
  }
}
