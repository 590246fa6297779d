package com.quanotor;

import android.app.Activity;

class VerifyListStoreDelegate extends MessageStoreRestorer
{
  final VerifyMessageStoreListActivity activity;

  VerifyListStoreDelegate(VerifyMessageStoreListActivity paramVerifyMessageStoreListActivity, Activity paramActivity)
  {
    super(paramActivity);
    this.activity = paramVerifyMessageStoreListActivity;
  }

  @Override
  protected void onRestoreComplete()
  {
    this.activity.onStoreLoaded();
  }

  @Override
  protected void onRestoreError(int paramInt)
  {
    this.activity.onStoreEvent(paramInt);
  }

  @Override
  protected void onRestoreFinished()
  {
    this.activity.onStoreReady();
  }
}
