/*
 * Animates a view's height from startHeight to endHeight. On every frame it rewrites the view's
 * layout params and then requests layout. On the final frame the height becomes wrap-content, so
 * the view can follow later changes in its content.
 */
package com.quanotor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class HeightAnimation extends Animation {

    final int endHeight;
    final int startHeight;
    final View target;
    final MessageDetailsAdapter host;

    HeightAnimation(MessageDetailsAdapter messageDetailsAdapter, View view, int i, int n) {
        this.host = messageDetailsAdapter;
        this.target = view;
        this.startHeight = i;
        this.endHeight = n;
    }

    protected void applyTransformation(float f, Transformation transformation) {


        // At f == 1 the height is set to -2 (ViewGroup.LayoutParams.WRAP_CONTENT) rather than to
        // endHeight.
        if (f == 1.0f) {
            this.target.getLayoutParams().height = -2;
            if (App.debugFlag != 0) {
                this.target.getLayoutParams().height = this.startHeight + ((int) (((float) (this.endHeight - this.startHeight)) * f));
            }
        } else {
            // Linear interpolation. Example: start 100, end 300 and f 0.5 give 100 + (int)(200 *
            // 0.5) = 200 pixels.
            this.target.getLayoutParams().height = this.startHeight + ((int) (((float) (this.endHeight - this.startHeight)) * f));
        }
        this.target.requestLayout();
    }

    /**
     * Returning true tells the framework that this animation changes the view's bounds.
     */
    public boolean willChangeBounds() {
        return true;
    }

}
