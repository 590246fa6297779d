/*
 * The add-image tile in the thumbnail grid. It is a square whose side comes from the height
 * measure spec. When it is neither selected nor pressed, it paints a dark fill under its icon that
 * hides the background selector.
 */
package com.quanotor.gallerypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

class ImagePreview$5 extends ImageView {
    final ImagePreview preview;

    ImagePreview$5(ImagePreview preview, Context context) {
        super(context);
        this.preview = preview;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The fill is drawn before super.onDraw, so the icon still shows on top of it.
        if(!this.isSelected() && !this.isPressed()) {
            canvas.drawColor(0xFF111111);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = this.getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        this.setMeasuredDimension(size, size);
    }
}
