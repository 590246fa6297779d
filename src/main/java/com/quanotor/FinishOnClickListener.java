/*
 * Click listener that finishes the given activity, whichever view was clicked.
 */
package com.quanotor;

import android.app.Activity;
import android.view.View;

final class FinishOnClickListener
  implements View.OnClickListener
{
  final Activity activity;
  
  FinishOnClickListener(Activity paramActivity)
  {
    this.activity = paramActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
