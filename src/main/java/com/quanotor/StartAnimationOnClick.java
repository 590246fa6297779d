/*
 * Click handler that starts a CenterAnimationListener animation on animatedView, built from the
 * activity, the views and the flag it holds.
 */
package com.quanotor;

import android.view.View;

class StartAnimationOnClick implements View.OnClickListener {
    final View animatedView;
    final ServiceExpiryActivity activity;
    final View secondView;
    final boolean flag;

    StartAnimationOnClick(ServiceExpiryActivity activity, View animatedView, boolean flag, View secondView, View thirdView) {
        this.activity = activity;
        this.animatedView = animatedView;
        this.flag = flag;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    final View thirdView;

    public void onClick(View v) {
        // The constructor takes secondView before thirdView, but the animation receives them in
        // the opposite order.
        animatedView.startAnimation(new CenterAnimationListener(activity, animatedView, thirdView, secondView, flag));
    }
}
