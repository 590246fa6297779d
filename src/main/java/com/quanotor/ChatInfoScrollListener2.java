/*
 * Repositions the chat info header on each onScroll by calling updateHeaderPosition, ignoring the
 * scroll positions; scroll state changes are not handled.
 */
package com.quanotor;

import android.widget.AbsListView;

class ChatInfoScrollListener2 implements AbsListView.OnScrollListener{
    final ListChatInfo info;

    ChatInfoScrollListener2(ListChatInfo info) {
        this.info = info;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListChatInfo.updateHeaderPosition(info);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
