/*
 * Cross-fades a video row's thumbnail view from its current image to a new bitmap over 300 ms, or
 * shows the bitmap at once when there is nothing to fade from.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

/** Cross-fades a video row's thumbnail to the next frame of its preview loop. */
class BitmapTransitionRunnable implements Runnable {
    final VideoFrameUpdater updater;
    final Bitmap bitmap;

    BitmapTransitionRunnable(VideoFrameUpdater updater, Bitmap bitmap) {
        this.updater = updater;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageView thumb = ConversationRowVideo.getThumbView(this.updater.row);
        Drawable next = new BitmapDrawable(thumb.getResources(), this.bitmap);
        Drawable current = thumb.getDrawable();
        // If an earlier fade is still installed, its target layer (index 1) is the image on
        // screen, so the fade starts from that instead of nesting transitions.
        if (current instanceof TransitionDrawable) {
            current = ((TransitionDrawable) current).getDrawable(1);
        }
        // With no current image there is nothing to fade from, so the bitmap is set directly.
        if (current == null) {
            thumb.setImageDrawable(next);
            return;
        }
        TransitionDrawable transition = new TransitionDrawable(new Drawable[] { current, next });
        // With cross-fade on, the old layer fades out while the new one fades in, rather than the
        // new one being drawn over an opaque old one.
        transition.setCrossFadeEnabled(true);
        thumb.setImageDrawable(transition);
        transition.startTransition(300);
    }
}
