/*
 * Scrolls a horizontal scroll view to its right end once, after the next layout pass has sized its
 * content.
 */
package com.quanotor;

import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

class ScrollToEndListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupChatInfo groupInfo;
    final HorizontalScrollView scrollView;

    ScrollToEndListener(GroupChatInfo groupChatInfo, HorizontalScrollView horizontalScrollView) {
        this.groupInfo = groupChatInfo;
        this.scrollView = horizontalScrollView;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so that later layouts don't push the view back to the
        // end. 66 is View.FOCUS_RIGHT.
        this.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.scrollView.fullScroll(66);
    }
}
