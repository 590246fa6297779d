/*
 * Any button of dialog 19 closes it and emails the contact's conversation, passing false as the
 * last argument. Which button was pressed is never checked.
 */
package com.quanotor;

import android.content.DialogInterface;

class SkipMediaListener implements DialogInterface.OnClickListener {
    final SettingsChat chat;
    final Contact contact;

    SkipMediaListener(SettingsChat chat, Contact contact) {
        this.chat = chat;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.chat.removeDialog(19);
        Conversation.emailConversation(this.chat, this.chat, this.contact, false);
    }
}
