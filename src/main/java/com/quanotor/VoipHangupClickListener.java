/*
 * On click, toggles Bluetooth on the call activity's voice service if there is one. With no
 * service, the click does nothing.
 */
package com.quanotor;

import android.view.View;

class VoipHangupClickListener implements View.OnClickListener
{
  final VoipActivity activity;
  
  VoipHangupClickListener(VoipActivity paramVoipActivity)
  {
    activity = paramVoipActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (VoipActivity.getVoiceService(activity) != null) {
      VoipActivity.getVoiceService(activity).toggleBluetooth();
    }
  }
}
