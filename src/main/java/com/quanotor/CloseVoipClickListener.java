/*
 * Closes the given VoipNotAllowedActivity by calling finish on it when any view using this
 * listener is clicked.
 */
package com.quanotor;

import android.view.View;

class CloseVoipClickListener implements View.OnClickListener {
    final VoipNotAllowedActivity activity;

    CloseVoipClickListener(VoipNotAllowedActivity voipActivity) {
        this.activity = voipActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.finish();
    }
}
