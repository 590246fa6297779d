/*
 * InsetDrawable with the same inset on every side that keeps its RtlCheckBox but paints nothing:
 * it reports size and bounds, and its draw is empty.
 */
package com.lanvedor.util;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

class RtlCheckBoxInsetDrawable extends InsetDrawable {
    final RtlCheckBox checkBox;

    RtlCheckBoxInsetDrawable(RtlCheckBox checkbox, Drawable illustration, int inset) {
        super(illustration, inset);
        this.checkBox = checkbox;
    }

    @Override
    public void draw(Canvas canvas) {}
}
