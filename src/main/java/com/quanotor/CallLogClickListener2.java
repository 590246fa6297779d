/*
 * Handles a click on the call log screen by starting a VoIP call to the contact that the activity
 * shows.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.fieldstats.CallSource;
import com.lanvedor.util.ClickHandler;

class CallLogClickListener2
  extends ClickHandler
{
  final CallLogActivity activity;

  CallLogClickListener2(CallLogActivity paramCallLogActivity)
  {
    activity = paramCallLogActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The activity finishes only when startVoipCall returns true. On false the screen stays open.
    if (App.startVoipCall(CallLogActivity.getContact(activity), activity, CallSource.CALL_INFO)) {
      activity.finish();
    }
  }
}
