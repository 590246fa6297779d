package com.quanotor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the center of the payment screen over like a card: it narrows to nothing, swaps the
 * service lines for the service cost (or back) and widens again.
 */
class CenterAnimationListener extends Animation {
    final ServiceExpiryActivity activity;
    final View center;
    final View serviceLines;
    final View serviceCost;
    final boolean costVisible;
    private boolean swapped;

    CenterAnimationListener(ServiceExpiryActivity activity, View center, View serviceLines, View serviceCost, boolean costVisible) {
        this.activity = activity;
        this.center = center;
        this.serviceLines = serviceLines;
        this.serviceCost = serviceCost;
        this.costVisible = costVisible;
        setDuration(600L);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime >= 0.5f && !this.swapped) {
            this.swapped = true;
            this.serviceLines.setVisibility(this.costVisible ? View.VISIBLE : View.INVISIBLE);
            this.serviceCost.setVisibility(this.costVisible ? View.INVISIBLE : View.VISIBLE);
        }
        float scale = Math.abs(1.0f - 2.0f * interpolatedTime);
        t.getMatrix().setScale(scale, 1.0f, this.center.getWidth() / 2.0f, this.center.getHeight() / 2.0f);
    }
}
