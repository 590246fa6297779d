/*
 * Drives the hold-to-record voice note gesture. A press starts recording only when titleView's
 * trimmed text is empty, a release or cancel stops it, and a move drags the recording bar with the
 * finger. The slide offset is stored in the VoiceNoteRecordingUi owner and is copied to
 * clipLayout's clip bounds, the slider hint and actionView. onTouch always returns false, leaving
 * the events unconsumed.
 */
package com.quanotor;

import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.lanvedor.util.ClippingLayout;

class SwipeTouchListener implements View.OnTouchListener {
   final VoiceNoteRecordingUi owner;
   final TextView actionView;
   final TextView titleView;
   final View soundTarget;
   final View contentView;
   final ClippingLayout clipLayout;
   private float downX;
   private final Rect clipRect;

   SwipeTouchListener(VoiceNoteRecordingUi owner, TextView titleView, TextView actionView, View soundTarget,
                      View contentView, ClippingLayout clipLayout) {
      this.owner = owner;
      this.titleView = titleView;
      this.actionView = actionView;
      this.soundTarget = soundTarget;
      this.contentView = contentView;
      this.clipLayout = clipLayout;
      this.downX = 0.0F;
      this.clipRect = new Rect();
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      int flag = App.debugFlag;
      switch(event.getAction()) {
         // Action codes follow MotionEvent: 0 is down, 1 is up, 2 is move and 3 is cancel.
         case 0:
            if(TextUtils.isEmpty(this.titleView.getText().toString().trim())) {
               this.owner.startRecording();
               this.downX = event.getX();
               // A zero-length translate that fills before and after snaps actionView back to its
               // resting place, undoing an earlier drag.
               Animation clearAnim = new TranslateAnimation(0, 0.0F, 0, 0.0F, 0, 0.0F, 0, 0.0F);
               clearAnim.setDuration(0L);
               clearAnim.setFillBefore(true);
               clearAnim.setFillAfter(true);
               this.actionView.startAnimation(clearAnim);
               VoiceNoteRecordingUi.setSlideOffset(this.owner, 0.0F);
            }
            break;
         case 1:
         case 3:
            // With text present, recording stops with false, a click sound plays (effect 0 is
            // SoundEffectConstants.CLICK) and the owner pauses. With no text, or with debugFlag
            // nonzero, stopRecording(true) runs.
            if(!TextUtils.isEmpty(this.titleView.getText().toString().trim())) {
               this.owner.stopRecording(false);
               this.soundTarget.playSoundEffect(0);
               this.owner.onPause();
               if(flag == 0) {
                  break;
               }
            }

            this.owner.stopRecording(true);
            break;
         case 2:
            // The finger's x is divided by titleView's width, so x 300 on a 400-pixel view gives
            // 0.75.
            float slideRatio = Math.abs(event.getX() / this.titleView.getWidth());
            slide: {
               // Past half the width recording stops with false, and with debugFlag 0 the
               // amplitude is left unchanged.
               if(slideRatio > 0.5F) {
                  this.owner.stopRecording(false);
                  if(flag == 0) {
                     break slide;
                  }
               }

               if(slideRatio > 0.1F) {
                  // Amplitude falls linearly from 0.9 at ratio 0.1 to 0.1 at ratio 0.5, so ratio
                  // 0.3 gives 1.1 - 0.6 = 0.5. max keeps it from going below 0.
                  VoiceNoteRecordingUi.setAmplitude(this.owner, Math.max(0.0F, 1.1F - 2.0F * slideRatio));
                  if(flag != 0) {
                     VoiceNoteRecordingUi.setAmplitude(this.owner, 1.0F);
                  }
               } else {
                  VoiceNoteRecordingUi.setAmplitude(this.owner, 1.0F);
               }
            }

            // Drag the recording bar with the finger once recording has run for a moment
            if(this.owner.isRecording() && VoiceNoteRecordingUi.getRecordStartTime(this.owner) + 160L < System.currentTimeMillis()) {
               // The drag only applies once recording has run for more than 160 ms since its start
               // time.
               if(App.isLeftToRight()) {
                  // Left-to-right only counts leftward drags: down at 300 and now at 220 gives
                  // -max(0, 80) = -80, and the clip's right edge moves in by the same 80 pixels.
                  VoiceNoteRecordingUi.setSlideOffset(this.owner, -Math.max(0.0F, this.downX - event.getX()));
                  this.clipRect.set(0, 0, this.contentView.getWidth() + (int) VoiceNoteRecordingUi.getSlideOffset(this.owner), this.clipLayout.getHeight());
                  this.clipLayout.setClipBounds(this.clipRect);
                  if(flag != 0) {
                     VoiceNoteRecordingUi.setSlideOffset(this.owner, -Math.min(0.0F, this.downX - event.getX()));
                     this.clipRect.set((int) VoiceNoteRecordingUi.getSlideOffset(this.owner), 0, this.clipLayout.getWidth(), this.clipLayout.getHeight());
                     this.clipLayout.setClipBounds(this.clipRect);
                  }
               } else {
                  // Right-to-left mirrors this: down at 100 and now at 160 gives -min(0, -60) =
                  // 60, which moves the clip's left edge in by 60.
                  VoiceNoteRecordingUi.setSlideOffset(this.owner, -Math.min(0.0F, this.downX - event.getX()));
                  this.clipRect.set((int) VoiceNoteRecordingUi.getSlideOffset(this.owner), 0, this.clipLayout.getWidth(), this.clipLayout.getHeight());
                  this.clipLayout.setClipBounds(this.clipRect);
               }

               // The slider hint sits a quarter of its width past the offset, negated for
               // right-to-left.
               int hintOffset = VoiceNoteRecordingUi.getSlider(this.owner).getWidth() / 4;
               if(App.rightToLeft) {
                  hintOffset = -hintOffset;
               }

               // Below API 11 setTranslationX doesn't exist, so a zero-duration animation that
               // holds its end state places the slider instead. Its x is absolute (type 0) and its
               // y is 0.25 of its own height (type 1).
               if(Build.VERSION.SDK_INT < 11) {
                  Animation hintAnim = new TranslateAnimation(0, VoiceNoteRecordingUi.getSlideOffset(this.owner) + hintOffset, 0,
                        VoiceNoteRecordingUi.getSlideOffset(this.owner) + hintOffset, 1, 0.25F, 1, 0.25F);
                  hintAnim.setDuration(0L);
                  hintAnim.setFillBefore(true);
                  hintAnim.setFillAfter(true);
                  VoiceNoteRecordingUi.getSlider(this.owner).clearAnimation();
                  VoiceNoteRecordingUi.getSlider(this.owner).startAnimation(hintAnim);
                  if(flag != 0) {
                     VoiceNoteRecordingUi.getSlider(this.owner).setTranslationX(VoiceNoteRecordingUi.getSlideOffset(this.owner) + hintOffset);
                  }
               } else {
                  VoiceNoteRecordingUi.getSlider(this.owner).setTranslationX(VoiceNoteRecordingUi.getSlideOffset(this.owner) + hintOffset);
               }

               // actionView follows the same offset, and the old animation is cleared first so
               // each move replaces the last one.
               Animation moveAnim = new TranslateAnimation(0, VoiceNoteRecordingUi.getSlideOffset(this.owner), 0,
                     VoiceNoteRecordingUi.getSlideOffset(this.owner), 0, 0.0F, 0, 0.0F);
               moveAnim.setDuration(0L);
               moveAnim.setFillBefore(true);
               moveAnim.setFillAfter(true);
               this.actionView.clearAnimation();
               this.actionView.startAnimation(moveAnim);
            }
            break;
         default:
            break;
      }

      return false;
   }
}
