/*
 * Wraps a drawable with zero inset and mirrors it horizontally when App reports a right-to-left
 * layout, swapping left and right padding to match.
 */
package com.lanvedor.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import com.quanotor.App;

public class MirroredInsetDrawable extends InsetDrawable {
    public MirroredInsetDrawable(Drawable d) {
        super(d, 0);
    }
    
    @Override
    public void draw(Canvas canvas) {
        if(App.isLeftToRight()) {
            super.draw(canvas);
            if(Log.bypassFlag == 0) {
                return;
            }
        }
        // Mirror horizontally around the center for right-to-left layouts
        canvas.save();
        // The save before this line and the restore after drawing keep the flip from carrying into
        // later drawing on the same canvas.
        canvas.scale(-1.0f, 1.0f, getBounds().exactCenterX(), 0.0f);
        super.draw(canvas);
        canvas.restore();
    }
    
    @Override
    public boolean getPadding(Rect padding) {
        boolean result = super.getPadding(padding);
        if(!App.isLeftToRight()) {
            // For example, padding of left 4 and right 10 becomes left 10 and right 4.
            int swap = padding.right;
            padding.right = padding.left;
            padding.left = swap;
        } 
        return result;
    }
}
