/*
 * Dialog button handler that removes dialog 19 from SettingsChat and then emails the contact's
 * conversation, passing the settings screen in both context slots.
 */
package com.quanotor;

import android.content.DialogInterface;

class ChatDialogClickListener implements DialogInterface.OnClickListener {
    final SettingsChat settings;
    final Contact contact;

    ChatDialogClickListener(SettingsChat settingsChat, Contact chatContact)
    {
        settings=settingsChat;
        contact=chatContact;
    }

    @Override
    public void onClick(DialogInterface dialog,int which)
    {
        settings.removeDialog(19);
        Conversation.emailConversation(settings, settings, contact, true);
    }
}
