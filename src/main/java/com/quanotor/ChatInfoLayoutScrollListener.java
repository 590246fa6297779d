/*
 * Sets the chat info list's starting scroll offset on the first global layout pass, unless the
 * layout reports a saved scroll position.
 */
package com.quanotor;

import android.view.ViewTreeObserver;

class ChatInfoLayoutScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChatInfoLayout layout;

    ChatInfoLayoutScrollListener(ChatInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this run only once, so later layout passes do not reset the
        // scroll.
        ChatInfoLayout.getListView(layout)
                .getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        if (!ChatInfoLayout.hasSavedScroll(layout)) {
            // A 1080 px wide layout gives (int) 607.5 - 1080 = -473, so row 0 starts 473 px above
            // the list top.
            int scrollHeight = (int) (layout.getMeasuredWidth() * 0.5625F) - layout.getMeasuredWidth();
            ChatInfoLayout.getListView(layout).setSelectionFromTop(0, scrollHeight);
            layout.setScrollPos(scrollHeight);
        }
    }
}
