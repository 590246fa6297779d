/*
 * Tints a ProgressBar's indeterminate and progress drawables with a MULTIPLY color filter, but
 * only on API levels below 21; on 21 and above it does nothing.
 */
package com.lanvedor.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ProgressBar;

public class ProgressBarTint {

        public static void tintProgressBar(ProgressBar pb, int color) {
                if(Build.VERSION.SDK_INT < 21) {
                        Drawable indeterminate = pb.getIndeterminateDrawable();
                        if (indeterminate != null) {
                                indeterminate.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                                // Each drawable is filtered in place and then set back on the bar;
                                // a missing drawable is skipped.
                                pb.setIndeterminateDrawable(indeterminate);
                        }
                        Drawable drawable = pb.getProgressDrawable();
                        if (drawable != null) {
                                drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                                pb.setProgressDrawable(drawable);
                        }
                }
        }
}
