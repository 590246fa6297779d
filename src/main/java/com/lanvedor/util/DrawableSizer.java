/*
 * Gives a drawable square bounds whose side is its intrinsic width passed through
 * DisplayScale.scaleTextSize, and returns the same mutated drawable.
 */
package com.lanvedor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.quanotor.DisplayScale;

final class DrawableSizer implements DrawableSpanFactory {
   @Override
   public Drawable resolveDrawable(Drawable drawable, Context context) {
      // Width sets both sides, so non-square images are squared.
      drawable.setBounds(0, 0, (int)DisplayScale.getInstance().scaleTextSize(drawable.getIntrinsicWidth()), (int)DisplayScale.getInstance().scaleTextSize(drawable.getIntrinsicWidth()));
      return drawable;
   }

   @Override
   public ImageSpan createImageSpan(Drawable drawable) {
      return null;
   }
}
