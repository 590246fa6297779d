/*
 * One-shot layout listener: after the first global layout pass, it tells ChatInfoLayout that
 * layout is ready.
 */
package com.quanotor;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChatInfoLayout layout_;

    LayoutReadyListener(ChatInfoLayout chatinfolayout) {
        layout_ = chatinfolayout;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so onLayoutReady runs once instead of on every later
        // layout pass.
        ChatInfoLayout.getRootView(layout_).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ChatInfoLayout.onLayoutReady(layout_);
    }
}
