/*
 * Click listener that closes the given activity by calling finish, whichever view was tapped.
 */
package com.quanotor;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final Activity activity;

    CancelClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
