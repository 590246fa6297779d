/*
 * List-based variant that holds a VerifyListStoreDelegate and lets it build dialogs first. It
 * falls back to DialogToastListActivity only when the delegate returns null, and its three store
 * hooks do nothing.
 */
package com.quanotor;

import android.app.Dialog;

public class VerifyMessageStoreListActivity extends  DialogToastListActivity {
  private MessageStoreRestorer delegate = new VerifyListStoreDelegate(this, this);

  protected void onStoreReady() {
	
  }

  protected void onStoreEvent(int event) {
  }

  protected void onStoreLoaded() {
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog = this.delegate.createDialog(id);
    if (dialog != null)
      return dialog;
    return super.onCreateDialog(id);
  }
}
