/*
 * One-shot layout listener that scrolls a horizontal scroll view to its end after a layout pass.
 */
package com.quanotor;

import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

class ScrollToEndListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
  final ChatInfoActivity activity;
  final HorizontalScrollView scrollView;
    
    ScrollToEndListener2(ChatInfoActivity chatInfoActivity, HorizontalScrollView view) {
        this.activity = chatInfoActivity;
        this.scrollView = view;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps later layouts from scrolling again; 66 is View.FOCUS_RIGHT,
        // the right end.
        this.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.scrollView.fullScroll(66);
    }
}
