/*
 * Animation listener that iconifies HomeActivity's search view and hides its holder once the
 * collapse animation ends; start and repeat do nothing.
 */
package com.quanotor;

import android.view.View;
import android.view.animation.Animation;

class SearchCollapseListener implements Animation.AnimationListener {

    final HomeActivity activity;

    SearchCollapseListener(HomeActivity homeActivity) {
        activity = homeActivity;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        HomeActivity.getSearchView(activity).setIconified(true);
        // INVISIBLE keeps the holder's layout space, unlike GONE.
        HomeActivity.getSearchHolder(activity).setVisibility(View.INVISIBLE);
    }
@Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public  void onAnimationStart(Animation animation) {
    }
}
