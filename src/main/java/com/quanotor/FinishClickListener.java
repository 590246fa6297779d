/*
 * Closes the dialog-style activity when the view it is attached to is clicked.
 */
package com.quanotor;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final DialogToastActivity activity;

    FinishClickListener(DialogToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
