/*
 * Click handler that closes the call rating activity it was built with by calling finish on it.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;

class CallRatingCloseListener
  extends ClickHandler
{
  final CallRatingActivity activity;

  CallRatingCloseListener(CallRatingActivity paramCallRatingActivity)
  {
    activity = paramCallRatingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.finish();
  }
}
