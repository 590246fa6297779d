/*
 * Runnable that applies a bitmap to an ImageView only if the view's tag still equals the tag
 * captured at creation, so a view rebound to another item keeps its newer content. With
 * Log.bypassFlag zero, a non-null bitmap fades in when the view is empty or replaces the image
 * directly otherwise. A null bitmap shows ImageFetcher's placeholder.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

class BitmapFadeTask implements Runnable {

    final ImageFetcher loader;
    private Bitmap bitmap;
    private ImageView view;
    private String expectedTag;

    public BitmapFadeTask(ImageFetcher imageFetcher, Bitmap bitmap, ImageView view, String expectedTag) {
        loader = imageFetcher;
        this.bitmap = bitmap;
        this.view = view;
        this.expectedTag = expectedTag;
    }

    @Override
    public void run() {
        boolean shouldLog = Log.bypassFlag != 0;
        // A null tag also aborts, so untagged views are left unchanged.
        if (view.getTag() == null || !view.getTag().equals(expectedTag)) {
            return;
        }
        if (bitmap != null) {
            // Fade in only when the view shows nothing yet
            if (view.getDrawable() == null) {
                // The first layer is a transparent color, and the 200 ms cross-fade moves from it
                // to the bitmap.
                Drawable[] layers = new Drawable[]{new ColorDrawable(0), new BitmapDrawable(view.getResources(), bitmap)};
                TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
                transitionDrawable.setCrossFadeEnabled(true);
                transitionDrawable.startTransition(200);
                view.setImageDrawable(transitionDrawable);
                if (!shouldLog) {
                    return;
                }
            }
            view.setImageBitmap(bitmap);
            if (!shouldLog) {
                return;
            }
        }
        view.setImageDrawable(ImageFetcher.getPlaceholderDrawable(loader));
    }

}
