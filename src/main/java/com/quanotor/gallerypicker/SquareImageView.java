/*
 * Image view that measures itself square, using the size resolved from the width spec for both
 * sides and ignoring the height spec.
 */
package com.quanotor.gallerypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView
{
    public SquareImageView(final Context context) {
        super(context);
    }
    
    public SquareImageView(final Context context, final AttributeSet set) {
        // The two-argument form passes 0 as defStyleAttr.
        super(context, set, 0);
    }
    
    public SquareImageView(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int defaultSize = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        this.setMeasuredDimension(defaultSize, defaultSize);
    }
}
