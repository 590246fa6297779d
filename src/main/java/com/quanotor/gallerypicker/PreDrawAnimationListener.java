/*
 * One-shot pre-draw listener that starts a 160 ms slide-up and fade-in on a gallery item's parent
 * view just before the item is first drawn. A next-frame time shared through the GalleryAdapter
 * spaces out items laid out together, so they appear one after another.
 */
package com.quanotor.gallerypicker;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class PreDrawAnimationListener implements ViewTreeObserver.OnPreDrawListener {
   final MediaItemImageCallback holder;

   PreDrawAnimationListener(MediaItemImageCallback holder) {
      this.holder = holder;
   }

   @Override
   public boolean onPreDraw() {
      // Removed first so the animation starts only on the first pre-draw.
      this.holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
      // Nothing is animated when the parent is not a View, e.g. when the item has no parent.
      if(this.holder.itemView.getParent() instanceof View) {
         long now = SystemClock.uptimeMillis();
         long startOffset;
         // Stagger consecutive item animations by 40 ms
         if(now < GalleryAdapter.getNextFrameTime(this.holder.owner)) {
            // E.g. now 1000 and next slot 1080: this item waits 80 ms, and the next slot becomes
            // 1120.
            startOffset = GalleryAdapter.getNextFrameTime(this.holder.owner) - now;
            GalleryAdapter.setNextFrameTime(this.holder.owner, 40L + GalleryAdapter.getNextFrameTime(this.holder.owner));
            // When stopRequested is nonzero, the next slot is reset to now + 40 instead.
            if(MediaGalleryBase.stopRequested != 0) {
               GalleryAdapter.setNextFrameTime(this.holder.owner, 40L + now);
            }
         } else {
            GalleryAdapter.setNextFrameTime(this.holder.owner, now + 40L);
            startOffset = 0L;
         }

         View parent = (View)this.holder.itemView.getParent();
         AnimationSet set = new AnimationSet(false);
         // Distances are relative to the view's own size, so it slides up from a quarter of its
         // height below into place.
         TranslateAnimation slideAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.25F, 1, 0.0F);
         slideAnimation.setInterpolator(new DecelerateInterpolator());
         AlphaAnimation fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
         fadeAnimation.setInterpolator(new StepInterpolator(this));
         set.addAnimation(slideAnimation);
         set.addAnimation(fadeAnimation);
         set.setDuration(160L);
         set.setStartOffset(startOffset);
         // Filling before and after holds the start frame during the offset wait and the end frame
         // once the animation is done.
         set.setFillBefore(true);
         set.setFillAfter(true);
         parent.startAnimation(set);
      }

      // Returning true lets this draw go ahead.
      return true;
   }
}
