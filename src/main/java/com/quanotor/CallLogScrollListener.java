/*
 * Keeps the call log header in step with the list by calling refreshHeader on every onScroll,
 * whatever positions are passed in; scroll state changes do nothing.
 */
package com.quanotor;

import android.widget.AbsListView;

class CallLogScrollListener implements AbsListView.OnScrollListener{
    final CallLogActivity activity;

    CallLogScrollListener(CallLogActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItemIndex, int visibleItemCount, int totalItemCount) {
        CallLogActivity.refreshHeader(activity);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
