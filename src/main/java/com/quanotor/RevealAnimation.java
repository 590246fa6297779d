/*
 * Animation that sets a CircularRevealView's reveal progress from the interpolated time on each
 * frame, runs backwards when reverse is set, and invalidates the view so it redraws.
 */
package com.quanotor;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class RevealAnimation extends Animation
{

    final CircularRevealView view;
    boolean reverse;

    RevealAnimation(CircularRevealView circularrevealview, boolean flag)
    {
        super();
        view = circularrevealview;
        reverse = flag;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation)
    {
        // With reverse set, an interpolated time of 0.25 gives progress 0.75.
        CircularRevealView.setRevealProgress(view, reverse ? 1.0F - f : f);
        view.invalidate();
    }
}
