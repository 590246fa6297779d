/*
 * The main preview image placed inside the drag frame. It measures as a square whose side comes
 * from the width measure spec. While the owning ImagePreview reports the drag is inside the remove
 * zone, it paints a translucent red wash over the picture.
 */
package com.quanotor.gallerypicker;

import android.content.Context;
import android.graphics.Canvas;

import com.quanotor.MediaGalleryImageView;

class ImagePreview$2 extends MediaGalleryImageView {
    final ImagePreview preview;

    ImagePreview$2(ImagePreview preview, Context context) {
        super(context);
        this.preview = preview;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(ImagePreview.isInRemoveZone(this.preview)) {
            // This is drawn after super.onDraw so the tint covers the bitmap, and its 0x66 alpha
            // byte keeps the picture visible underneath.
            canvas.drawColor(0x66FF0000);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthMeasureSpec = this.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        this.setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}
