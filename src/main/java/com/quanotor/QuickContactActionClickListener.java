package com.quanotor;

import android.view.View;

/**
 * Opens the detail screen for the quick-contact card's contact and then clears the activity's
 * exiting flag. A group contact opens GroupChatInfo; with debugFlag nonzero it also reaches the
 * second isGroup test and starts ListChatInfo, then ContactInfo. A non-group contact goes straight
 * to ContactInfo.
 */
class QuickContactActionClickListener implements View.OnClickListener {
    final QuickContactActivity activity;

    QuickContactActionClickListener(QuickContactActivity quickContactActivity) {
        this.activity = quickContactActivity;
    }

    @Override
    public void onClick(View view) {
        int debug = App.debugFlag;
        if (QuickContactActivity.getContact(this.activity).isGroup()) {
            GroupChatInfo.openGroupInfo(QuickContactActivity.getContact(this.activity), this.activity);
            if (debug == 0) {
                QuickContactActivity.setExiting(this.activity, false);
                return;
            }
        }
        // With debugFlag 0 a group has already returned above, so this branch is taken only when
        // debugFlag is nonzero.
        if (QuickContactActivity.getContact(this.activity).isGroup()) {
            ListChatInfo.start(QuickContactActivity.getContact(this.activity), this.activity);
            if (debug == 0) {
                QuickContactActivity.setExiting(this.activity, false);
                return;
            }
        }
        ContactInfo.startContactInfo(QuickContactActivity.getContact(this.activity), this.activity);
        QuickContactActivity.setExiting(this.activity, false);
    }
}
