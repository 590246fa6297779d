/*
 * Two-step contract: resolveDrawable returns a Drawable for a given Context, and createImageSpan
 * wraps a Drawable in an ImageSpan.
 */
package com.lanvedor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

abstract interface DrawableSpanFactory
{
  public abstract Drawable resolveDrawable(Drawable drawable, Context context);

  public abstract ImageSpan createImageSpan(Drawable drawable);
}
