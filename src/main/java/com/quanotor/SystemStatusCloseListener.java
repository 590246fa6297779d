/*
 * Click listener that closes its SystemStatusActivity whenever the attached view is tapped; it
 * keeps no other state.
 */
package com.quanotor;

import android.view.View;

class SystemStatusCloseListener
  implements View.OnClickListener
{
  final SystemStatusActivity activity;
  
  SystemStatusCloseListener(SystemStatusActivity paramSystemStatusActivity)
  {
    this.activity = paramSystemStatusActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
