/*
 * Acts as a drawable that paints nothing and ignores alpha and color filters, but reports itself
 * stateful and invalidates itself on every state change.
 */
package com.quanotor;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class ConversationRowDrawable extends Drawable {

    final ConversationRow row;

    ConversationRowDrawable(ConversationRow row) {
        this.row = row;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onLevelChange(int level) {
        return true;
    }

    /**
     * Overriding setState skips Drawable's own comparison of the state arrays, so every call
     * invalidates and returns true, and onStateChange is not reached through this path.
     */
    @Override
    public boolean setState(int[] stateSet) {
        invalidateSelf();
        return true;
    }
}
