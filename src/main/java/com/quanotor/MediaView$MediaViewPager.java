/*
 * Pager for the media viewer: it keeps its owning MediaView and, when built, installs a
 * page-change listener and a touch-intercepting swipe detector, both bound to that view.
 */
package com.quanotor;

import android.content.Context;
import android.util.AttributeSet;

class MediaView$MediaViewPager extends PhotoViewPager
{

    final MediaView mediaView;

    public MediaView$MediaViewPager(MediaView mediaview, Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        mediaView = mediaview;
        setOnPageChangeListener(new MediaPageChangeListener(this, mediaView));
        setOnInterceptTouchListener(new MediaPagerSwipeDetector(this, mediaView));
    }
}
