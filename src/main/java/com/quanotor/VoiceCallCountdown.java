/*
 * Counts down on the voice-call button of a VerifySms screen, showing the time left as relative
 * text on each tick, then restores the normal label and enables the button when time runs out.
 */
package com.quanotor;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

class VoiceCallCountdown extends CountDownTimer {
   final VerifySms verifySms;

   VoiceCallCountdown(VerifySms verifySms, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.verifySms = verifySms;
   }

   @Override
   public void onFinish() {
      VerifySms.getCallButton(this.verifySms).setText(this.verifySms.getString(R.string.verify_voice_call_button));
      VerifySms.getCallButton(this.verifySms).setEnabled(true);
   }

   @Override
   public void onTick(long millisUntilFinished) {
      // The target is now plus millisUntilFinished, measured against now, so with 90000 ms left
      // the text describes a moment 90 seconds ahead; a minimum resolution of 0 allows the finest
      // unit.
      VerifySms.getCallButton(this.verifySms)
            .setText(this.verifySms.getString(R.string.verify_voice_call_button_disabled,
            DateUtils.getRelativeTimeSpanString(System.currentTimeMillis() + millisUntilFinished, System.currentTimeMillis(), 0L)));
   }
}
