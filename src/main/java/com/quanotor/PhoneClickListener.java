package com.quanotor;

import android.view.View;

import unnamed.PhoneField;

// Opens the chat with the user behind a number of a shared contact card.
class PhoneClickListener implements View.OnClickListener {
    // the server part of the address sits, like every string of the app, in masked tables that are left empty
    private static final String suffix = "";
    final ViewSharedContactActivity activity;
    final PhoneField phone;

    PhoneClickListener(ViewSharedContactActivity activity, PhoneField phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(Conversation.createIntent(App.contactStore.getContact(this.phone.linkedContact + suffix)));
    }
}
