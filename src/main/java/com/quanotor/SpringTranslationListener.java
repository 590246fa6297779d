package com.quanotor;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

class SpringTranslationListener extends SimpleSpringListener
{
  final VoiceNoteRecordingUi owner;
  int translationRange;

  SpringTranslationListener(VoiceNoteRecordingUi paramChatOwner, int paramInt)
  {
    this.owner = paramChatOwner;
    this.translationRange = paramInt;
  }

  @Override
  public void onSpringUpdate(Spring paramo)
  {
    // The spring value from 0 to 1 maps linearly to a scale from 0.5 to 1, so at 0.5 the scale is
    // 0.75.
    float f = (float)SpringUtil.mapValueFromRangeToRange(paramo.getCurrentValue(), 0.0D, 1.0D, 0.5D, 1.0D);
    VoiceNoteRecordingUi.getSlider(this.owner).setScaleX(f);
    VoiceNoteRecordingUi.getSlider(this.owner).setScaleY(f);
    if (this.translationRange != 0)
    {
      // The shift runs from 0 to translationRange, plus a quarter of the slider width, negated for
      // right-to-left layouts. With range 100, width 80 and value 0.5 the shift is 50 + 20 = 70,
      // or 50 - 20 = 30 when right to left.
      int i = (int)SpringUtil.mapValueFromRangeToRange(paramo.getCurrentValue(), 0.0D, 1.0D, 0.0D, this.translationRange);
      int j = VoiceNoteRecordingUi.getSlider(this.owner).getWidth() / 4;
      if (App.rightToLeft)
        j = -j;
      VoiceNoteRecordingUi.getSlider(this.owner).setTranslationX(i + j);
    }
  }
}
