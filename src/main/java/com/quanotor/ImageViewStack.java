/*
 * Keeps a stack of ContactPhotoPair entries that other classes reach through getHolders, and drops
 * the entries bound to a given ImageView.
 */
package com.quanotor;

import android.widget.ImageView;

import java.util.Stack;

final class ImageViewStack {
    private final Stack holders;

    private ImageViewStack() {
        this.holders = new Stack();
    }
    
    ImageViewStack(PlaceholderMarker placeholderMarker) {
        this();
    }

    static Stack getHolders(ImageViewStack stack) {
        return stack.holders;
    }

    /**
     * With App.debugFlag zero, a removal skips the increment, so the entry that shifts into slot i
     * is checked too and every pair whose photoView is this view is removed.
     */
    public void removeView(ImageView view) {
        int debugBranch = App.debugFlag;
        int i = 0;
        while (i < holders.size()) {
                if (((ContactPhotoPair) holders.get(i)).photoView == view) {
                    holders.remove(i);
                    if (debugBranch == 0) {
                        continue;
                    }
                }
                i++;
                if (debugBranch != 0) {
                    break;
                }
            }
    }
}
