/*
 * Jumps the animated value at the first frame: input 0 gives 0, and any positive input gives 1.
 */
package com.quanotor.gallerypicker;

import android.view.animation.Interpolator;

class StepInterpolator implements Interpolator {
    final PreDrawAnimationListener owner;

    StepInterpolator(PreDrawAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public float getInterpolation(float input) {
        return input > 0.0F ? 1.0F : 0.0F;
    }
}
