/*
 * A plain View tied to a VoiceNoteRecordingUi whose onTouchEvent returns true for every event, so
 * it consumes all touches and keeps them from views beneath it.
 */
package com.quanotor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

class VoiceNoteRecordingUi$4
  extends View
{
  final VoiceNoteRecordingUi recordingUi;

  VoiceNoteRecordingUi$4(VoiceNoteRecordingUi paramVoiceNoteRecordingUi, Context paramContext)
  {
    super(paramContext);
    this.recordingUi = paramVoiceNoteRecordingUi;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent motionEvent)
  {
    return true;
  }
}
