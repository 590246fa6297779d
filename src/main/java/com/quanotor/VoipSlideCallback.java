/*
 * ToggleCallback for the call slide control. onStart and onStop call VoipActivity's accept and
 * resume helpers. onToggle fades in an answer or reject hint over 200 ms and schedules the
 * activity's UI runnable for 3 seconds later.
 */
package com.quanotor;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

class VoipSlideCallback implements ToggleCallback {
   final VoipActivity activity;

   VoipSlideCallback(VoipActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onStart() {
      VoipActivity.acceptCallFromActivity(this.activity);
   }

   @Override
   public void onToggle(boolean answer) {
      TextView hintView = (TextView)this.activity.findViewById(R.id.user_hint);
      hintView.clearAnimation();
      int textRes;
      if (answer) {
         textRes = R.string.slide_to_answer;
      } else {
         textRes = R.string.slide_to_reject;
      }

      hintView.setText(textRes);
      // 0 is View.VISIBLE.
      hintView.setVisibility(0);
      Animation animation = new AlphaAnimation(0.0F, 1.0F);
      animation.setDuration(200L);
      hintView.setAnimation(animation);
      // Removing the pending runnable first restarts the 3-second timer on every toggle instead of
      // stacking several posts.
      hintView.removeCallbacks(VoipActivity.getUiRunnable(this.activity));
      hintView.postDelayed(VoipActivity.getUiRunnable(this.activity), 3000L);
   }

   @Override
   public void onStop() {
      VoipActivity.resumeCallFromActivity(this.activity);
   }
}
