package com.quanotor;

import android.view.View;

/**
 * Opens a conversation with the quick-contact card's contact through Conversation.createIntent,
 * then clears the activity's exiting flag.
 */
class QuickContactOpenListener implements View.OnClickListener {
    final QuickContactActivity activity;

    QuickContactOpenListener(QuickContactActivity quickContactActivity) {
        this.activity = quickContactActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(Conversation.createIntent(QuickContactActivity.getContact(this.activity)));
        QuickContactActivity.setExiting(this.activity, false);
    }
}
