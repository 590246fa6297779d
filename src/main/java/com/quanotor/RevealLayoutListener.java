/*
 * One-shot layout listener for a CircularRevealView. After the first global layout it unregisters
 * itself and anchors the reveal at the arrow's position, measured from the right edge in
 * left-to-right layouts and from the left edge otherwise. It then refreshes the view.
 */
package com.quanotor;

import android.os.Build;
import android.view.ViewTreeObserver;

class RevealLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AttachmentPopupWindow owner;
    final CircularRevealView view;

    RevealLayoutListener(AttachmentPopupWindow popupWindow, CircularRevealView circularRevealView) {
        owner = popupWindow;
        view = circularRevealView;
    }

    @Override
    public void onGlobalLayout() {
        int flowFlag = App.flipbackDebug;

        // Below API 16 only removeGlobalOnLayoutListener exists; later versions use
        // removeOnGlobalLayoutListener. Removing the listener first keeps later layouts from
        // moving the anchor again.
        if (Build.VERSION.SDK_INT < 16) {
            this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (flowFlag != 0) {
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        } else {
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // Example: with a right edge at 500 and an arrow offset of 40, left-to-right anchors at x
        // 460; right-to-left with a left edge at 0 anchors at x 40.
        boolean leftToRight = App.isLeftToRight();

        if (leftToRight) {
            this.view.setAnchor(this.view.getRight() - AttachmentPopupWindow.getArrowOffset(this.owner), 0);

            if (flowFlag != 0) {
                this.view.setAnchor(this.view.getLeft() + AttachmentPopupWindow.getArrowOffset(this.owner), 0);
            }
        } else {
            this.view.setAnchor(
                    this.view.getLeft() + AttachmentPopupWindow.getArrowOffset(this.owner),
                    0
            );
        }

        this.view.refresh();
    }
}
