package com.quanotor;

import android.view.animation.Interpolator;

class ThresholdInterpolator
implements Interpolator {
    final ChatOwner owner;

    ThresholdInterpolator(ChatOwner chatOwner) {
        this.owner = chatOwner;
    }

    @Override
    public float getInterpolation(float f2) {
        if (f2 > 0.5) {
            return Math.min(f2, ChatOwner.getAmplitude(this.owner));
        }
        return 0.0f;
    }
}
