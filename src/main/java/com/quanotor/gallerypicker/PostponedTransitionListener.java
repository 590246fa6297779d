/*
 * Runs once on the next frame of the item view to resume the postponed enter transition on the
 * holder's activity.
 */
package com.quanotor.gallerypicker;

import android.view.ViewTreeObserver;

class PostponedTransitionListener implements ViewTreeObserver.OnPreDrawListener {
    final GalleryAdapter holder;

    final MediaGalleryBase$MediaItemView itemView;

    PostponedTransitionListener(GalleryAdapter holder, MediaGalleryBase$MediaItemView itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener first makes it fire only once.
        this.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
        this.holder.activity.supportStartPostponedEnterTransition();
        // Returning true lets the frame draw.
        return true;
    }
}
