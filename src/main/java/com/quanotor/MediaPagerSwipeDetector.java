/*
 * Tells the photo pager which swipes the current page's PhotoView keeps for itself.
 */
package com.quanotor;

import android.view.View;
import android.view.ViewGroup;

class MediaPagerSwipeDetector implements PhotoViewPager.OnInterceptTouchListener {
    final MediaView$MediaViewPager pager;
    final MediaView mediaView;

    MediaPagerSwipeDetector(MediaView$MediaViewPager pager, MediaView mediaView) {
        this.pager = pager;
        this.mediaView = mediaView;
    }

    @Override
    public int onTouchIntercept(float x, float y) {
        View page = this.pager.findViewWithTag(MediaView.getMessageAt(this.mediaView, this.pager.getCurrentItem()).connection);
        // A page whose first child isn't a PhotoView keeps no swipes.
        if (!(page instanceof ViewGroup) || !(((ViewGroup) page).getChildAt(0) instanceof PhotoView)) {
            return 0;
        }
        PhotoView photoView = (PhotoView) ((ViewGroup) page).getChildAt(0);
        // Bit 1 keeps a move left and bit 2 a move right; both together give 3.
        return (photoView.interceptMoveLeft(x, y) ? 1 : 0) | (photoView.interceptMoveRight(x, y) ? 2 : 0);
    }
}
