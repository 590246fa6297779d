/*
 * Click handler that swaps which of two views on the call screen is shown, the debug view or the
 * profile layout.
 */
package com.quanotor;

import android.view.View;

class CallDebugToggleListener
  implements View.OnClickListener
{
  final VoipActivity activity;

  CallDebugToggleListener(VoipActivity paramVoipActivity)
  {
    this.activity = paramVoipActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    View localView1 = this.activity.findViewById(R.id.call_debug_view);
    View localView2 = this.activity.findViewById(R.id.call_profile_layout);
    // If the debug view is absent nothing changes; the profile layout is used without a null
    // check, so it must exist whenever the debug view does.
    if (localView1 != null)
    {
      if (localView1.getVisibility() == 0)
      {
        localView1.setVisibility(8);
        localView2.setVisibility(0);
        if (App.DEBUG == 0)
          return;
      }
      localView1.setVisibility(0);
      localView2.setVisibility(8);
    }
  }
}
