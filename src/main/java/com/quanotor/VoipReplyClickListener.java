/*
 * Shows the reply-with-message dialog fragment on click, but only while the call activity is
 * resumed; otherwise the click is ignored.
 */
package com.quanotor;

import android.view.View;

class VoipReplyClickListener implements View.OnClickListener{
    final VoipActivity activity;

    VoipReplyClickListener(VoipActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if(VoipActivity.isResumed(activity))
        {
            new VoipActivity$ReplyWithMessageDialogFragment().show(activity.getSupportFragmentManager(), null);
        }
    }
}
