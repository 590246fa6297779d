/*
 * Tints the drag-to-remove area of the image preview and fades it in over 300 ms. It dims the
 * remove label and icon unless a drag is already inside the remove zone.
 */
package com.quanotor.gallerypicker;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class PreviewFadeIn implements Runnable {
    final ImagePreview preview;

    PreviewFadeIn(ImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        // 1962934272 is ARGB 0x75000000, a translucent black.
        ImagePreview.getDragRemovePadding(this.preview).setBackgroundColor(1962934272);
        if (!ImagePreview.isInRemoveZone(this.preview)) {
            // -1291845633 is ARGB 0xB2FFFFFF, white at alpha 178, which matches the icon alpha set
            // next.
            ImagePreview.getRemoveLabel(this.preview).setTextColor(-1291845633);
            ImagePreview.getRemoveIcon(this.preview).setAlpha(178);
        }
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        ImagePreview.getDragRemovePadding(this.preview).startAnimation(alphaAnimation);
    }
}
