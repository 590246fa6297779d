package com.quanotor;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Hides the video controls while the soft keyboard is up (the caption is typed), shows them again after.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoPreviewActivity activity;
    private boolean keyboardShown;

    KeyboardLayoutListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View root = VideoPreviewActivity.getRootView(this.activity);
        if (root == null) {
            return;
        }
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        // the keyboard counts as shown when it hides more than 128dp of the window
        boolean shown = root.getRootView().getHeight() - frame.height() > DisplayScale.getInstance().density * 128.0f;
        if (shown != this.keyboardShown) {
            this.keyboardShown = shown;
            VideoPreviewActivity.showControls(this.activity, !shown);
        }
    }
}
