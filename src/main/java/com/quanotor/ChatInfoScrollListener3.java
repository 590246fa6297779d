/*
 * Forwards every scroll event and every scroll-state change of a list to
 * ChatInfoLayout.onScrollChanged, ignoring the positions and state values that are passed in.
 */
package com.quanotor;

import android.widget.AbsListView;

class ChatInfoScrollListener3 implements AbsListView.OnScrollListener {

    final ChatInfoLayout layout_;

    ChatInfoScrollListener3(ChatInfoLayout chatinfolayout) {
        layout_ = chatinfolayout;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        ChatInfoLayout.onScrollChanged(layout_);
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        ChatInfoLayout.onScrollChanged(layout_);
    }
}
