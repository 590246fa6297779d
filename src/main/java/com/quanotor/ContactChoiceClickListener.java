/*
 * Dialog click handler that opens a chat with the contact picked from a list. The clicked index
 * selects a ListItem from choices, and its jid goes to ContactHelper along with the row's context.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.ContactHelper;

import java.util.List;

class ContactChoiceClickListener implements DialogInterface.OnClickListener
{
    final ConversationRowContact contactRow;
    final List choices;

    ContactChoiceClickListener(ConversationRowContact conversationrowcontact, List list)
    {
        contactRow = conversationrowcontact;
        choices = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        ContactHelper.openChat(((ListItem)choices.get(i)).jid, contactRow.getContext());
    }
}
