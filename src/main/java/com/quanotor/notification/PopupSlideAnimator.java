/*
 * Runnable that slides the gallery child at forwardIndexOf(popup, 0) in from half its width, using
 * the popup's animation duration and keeping the final position.
 */
package com.quanotor.notification;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.quanotor.App;

class PopupSlideAnimator implements Runnable {
    final PopupNotification popup;
    
    PopupSlideAnimator(PopupNotification aPopup) {
        super();
        this.popup = aPopup;
    }
    
    @Override
    public void run() {
    	int revFactor;
        View child = PopupNotification.getGallery(this.popup).getChildAt(PopupNotification.forwardIndexOf(this.popup, 0));
        // The start offset is -width/2 in left-to-right layouts and +width/2 otherwise. For
        // example, a width of 400 starts at -200 or +200, and a width of 401 gives -200 because of
        // integer division.
        if(App.isLeftToRight()) {
        	revFactor = 1;
        } else {
        	revFactor = -1;
        }
        Animation animator = new TranslateAnimation(revFactor * -child.getWidth() / 2, 0.0F, 0.0F, 0.0F);
        animator.setDuration(PopupNotification.getAnimationDuration());
        animator.setFillAfter(true);
        child.startAnimation(animator);
    }
}
