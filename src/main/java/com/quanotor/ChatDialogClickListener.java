package com.quanotor;

import android.content.DialogInterface;

class ChatDialogClickListener implements DialogInterface.OnClickListener {
    final SettingsChat settings;
    final ChatContact contact;

    ChatDialogClickListener(SettingsChat settingsChat, ChatContact chatContact)
    {
        settings=settingsChat;
        contact=chatContact;
    }

    @Override
    public void onClick(DialogInterface dialog,int which)
    {
        settings.removeDialog(19);
        Conversation.handleChatDialog(settings, settings, contact, true);
    }
}
