/*
 * Click handler that closes the HomeActivity search, passing true to closeSearch.
 */
package com.quanotor;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void onClick(View v) {
        HomeActivity.closeSearch(activity, true);
    }
}
