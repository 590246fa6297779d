/*
 * Forwards store events to a MessageStoreRestorer delegate. A refresh checks for a pending
 * restore, a verify request starts the restore process with the given flag, and a state change
 * sets the delegate's started flag. Dialog creation asks the delegate first and falls back to
 * UserFeedbackActivity only when it returns null, so delegate ids take precedence over 122 and
 * 123.
 */
package com.quanotor;

import android.app.Dialog;

public class VerifyMessageStoreActivity extends UserFeedbackActivity {
  /**
   * Created by the field initializer when the instance is constructed, before any lifecycle
   * callback runs.
   */
  private MessageStoreRestorer delegate = new ActivityTaskListener(this, this);

  protected void onStoreLoaded() {
  }

  protected void onStoreProgress(int progress) {
  }

  protected void onStoreRefresh() {
    this.delegate.checkPendingRestore();
  }

  protected void onStoreReset() {
  }

  protected void onVerifyRequested(boolean value) {
    this.delegate.startRestoreProcess(value, true);
  }

  protected void onVerifyStateChanged(boolean value) {
    this.delegate.setStarted(value);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = this.delegate.createDialog(id);
    if (dialog != null)
      return dialog;
    return super.onCreateDialog(id);
  }
}
