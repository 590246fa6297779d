package com.quanotor;

import android.view.View;

/** Opens the chat with the contact of a contact info row. */
class BitmapRotator implements View.OnClickListener {
    final ContactInfo info;
    final ContactEntry2 entry;

    BitmapRotator(ContactInfo info, ContactEntry2 entry) {
        this.info = info;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        this.info.startActivity(Conversation.createIntent(ContactEntry2.getContact(this.entry)));
    }
}
