/*
 * Outline provider that gives a view a fixed circular outline 48 density-independent pixels
 * across, whatever the view's actual size.
 */
package com.quanotor;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

class CircleOutlineProvider extends ViewOutlineProvider {
    final Conversation conversation;

    CircleOutlineProvider(Conversation conv) {
        this.conversation = conv;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Example: at a density of 2.0 the oval spans 96 by 96 pixels from the view's top-left
        // corner, and any fraction is truncated by the int cast.
        int width = (int) ((float) 48 * DisplayScale.getInstance().density);
        outline.setOval(0, 0, width, width);
    }
}
