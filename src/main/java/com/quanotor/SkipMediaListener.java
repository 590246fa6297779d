package com.quanotor;

import android.content.DialogInterface;

class SkipMediaListener implements DialogInterface.OnClickListener {
    final SettingsChat chat;
    final ContactInfo contact;

    SkipMediaListener(SettingsChat chat, ContactInfo contact) {
        this.chat = chat;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.chat.removeDialog(19);
        Conversation.emailConversation(this.chat, null, this.contact, false);
    }
}
