/*
 * Animation listener that, once the animation it is attached to ends, iconifies the home screen's
 * search view and sets the search holder to visibility 4, which is View.INVISIBLE, so the holder
 * keeps its layout space.
 */
package com.quanotor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SearchCollapseListener2 extends AnimatorListenerAdapter {
    final HomeActivity activity;

    SearchCollapseListener2(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        HomeActivity.getSearchView(this.activity).setIconified(true);
        HomeActivity.getSearchHolder(this.activity).setVisibility(4);
    }
}
