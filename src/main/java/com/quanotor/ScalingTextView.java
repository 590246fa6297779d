/*
 * Draws its text layout scaled by textScale, with the text size forced to maxTextSize during the
 * draw. It anchors to the left edge for left-to-right text and to the right edge otherwise. Both
 * setters only store values, which take effect on the next draw.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;

public class ScalingTextView extends TextEmojiLabel {
   private float maxTextSize;
   private float textScale = 1.0F;

   public ScalingTextView(Context context) {
      super(context);
   }

   public ScalingTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ScalingTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      int p = App.debugFlag;
      Layout layout = this.getLayout();
      if(layout != null) {
         canvas.save();
         // Steps run in order: move to the pivot, scale, then move back in scaled units. For a
         // height of 100 and scale 0.5, this moves by +50, then by -25 scaled, so content y=0
         // lands at 37.5.
         if(App.isLeftToRight()) {
            canvas.translate(0.0F, this.getHeight() / 2);
            canvas.scale(this.textScale, this.textScale);
            canvas.translate(0.0F, -this.getHeight() / 2 * this.textScale);
            if(p != 0) {
               canvas.translate(this.getWidth(), this.getHeight() / 2);
               canvas.scale(this.textScale, this.textScale);
               canvas.translate(-this.getWidth(), -this.getHeight() / 2 * this.textScale);
            }
         } else {
            canvas.translate(this.getWidth(), this.getHeight() / 2);
            canvas.scale(this.textScale, this.textScale);
            canvas.translate(-this.getWidth(), -this.getHeight() / 2 * this.textScale);
         }

         layout.getPaint().setColor(this.getCurrentTextColor());
         float scaledSize = layout.getPaint().getTextSize();
         // The paint's size is swapped for this draw only and then put back, so the layout's own
         // size is left as it was.
         layout.getPaint().setTextSize(this.maxTextSize);
         layout.draw(canvas);
         layout.getPaint().setTextSize(scaledSize);
         canvas.restore();
         if(p == 0) {
            return;
         }
      }

      // Reached when there is no layout yet, or after the scaled draw when App.debugFlag is
      // nonzero.
      super.onDraw(canvas);
   }

   public void setMaxTextSize(float _maxTextSize) {
      this.maxTextSize = _maxTextSize;
   }

   public void setTextScale(float _textScale) {
      this.textScale = _textScale;
   }
}
