/*
 * Motion trigger callback: in fast mode it starts the trigger pump; otherwise it marks the sensor
 * as no longer armed.
 */
package com.quanotor;

import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;

final class MotionTriggerListener
  extends TriggerEventListener
{
  @Override
  public void onTrigger(TriggerEvent paramTriggerEvent)
  {
    if (LocationShareManager.isFastMode())
    {
      LocationShareManager.startTriggerPump();
      if (App.debugFlag == 0) {
        return;
      }
    }
    LocationShareManager.setSensorArmed(false);
  }
}
