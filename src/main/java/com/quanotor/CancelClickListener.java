package com.quanotor;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ViewSharedContactActivity activity;

    CancelClickListener(ViewSharedContactActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
