/*
 * Grid cell used by the picker. It draws the base overlay, and for video items it also draws a
 * column of translucent dark squares down the left edge. The Paint is created on first use and
 * reused for later draws of the same view.
 */
package com.quanotor.gallerypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class MediaPicker$MediaItemPickerView extends MediaGalleryBase$MediaItemView {
  protected Paint overlayPaint;

  public MediaPicker$MediaItemPickerView(Context context) {
    super(context);
  }

  public MediaPicker$MediaItemPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MediaPicker$MediaItemPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public MediaPicker$MediaItemPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void drawOverlay(Canvas canvas) {
    int stop = MediaGalleryBase.stopRequested;
    super.drawOverlay(canvas);
    // A null item or a non-video item gets only the base overlay.
    if(this.mediaItem != null && MediaTypes.isVideo(this.mediaItem)) {
      if(this.overlayPaint == null) {
        this.overlayPaint = new Paint();
        this.overlayPaint.setAntiAlias(true);
        // Alpha 0xAA over black, so the squares darken the thumbnail rather than hide it.
        this.overlayPaint.setColor(0xAA000000);
      }

      int height = this.getHeight();
      // Worked example: height 140 gives step 20, so the squares span x 5..15 and are drawn at
      // offsets 0, 20, ..., 120, which makes seven squares.
      int step = height / 7;
      int offset = 0;
      // Draws a column of small squares down the left edge
      do {
        // A height under 7 makes step 0. Offset would then never advance, so this check exits
        // before any drawing.
        if(offset >= height || step <= 0) {
          return;
        }

        canvas.drawRect(step / 4, step / 4 + offset, step * 3 / 4, step * 3 / 4 + offset, this.overlayPaint);
        offset += step;
      }
      while(stop == 0);
    }
  }
}
