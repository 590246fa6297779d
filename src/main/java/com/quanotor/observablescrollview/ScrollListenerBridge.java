/*
 * Sits between ListView and the user's scroll listener: each scroll event reaches the user's
 * listener first, and then the owning list's scroll estimate is updated or its idle callback is
 * fired.
 */
package com.quanotor.observablescrollview;

import android.widget.AbsListView;

class ScrollListenerBridge implements AbsListView.OnScrollListener {
    final ObservableListView listView;

    ScrollListenerBridge(ObservableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (ObservableListView.getUserScrollListener(listView) != null) {
            ObservableListView.getUserScrollListener(listView).onScroll(v, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Runs whether or not a user listener is set, so the estimate tracks every scroll.
        ObservableListView.updateScrollFrom(listView);
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int scrollState) {
        if (ObservableListView.getUserScrollListener(listView) != null) {
            ObservableListView.getUserScrollListener(listView).onScrollStateChanged(v, scrollState);
        }
        if (ObservableListView.getScrollViewCallbacks(listView) != null) {
            // Only the change to idle is reported to the callbacks; the fling and touch-scroll
            // states go to the user's listener alone.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                ObservableListView.getScrollViewCallbacks(listView).onScrollIdle(listView);
            }
        }
    }
}
