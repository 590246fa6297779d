/*
 * Click handler on a contact message row. It passes the row's names, phone entries and display
 * name to the conversation's sendContactCard. It then hands the contact data and avatar to
 * ContactHelper.addContactIntent with request code 25.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;
import com.lanvedor.util.ContactHelper;

class ConversationRowContactActionListener
  extends ClickHandler
{
  final ConversationRowContact contact;

  ConversationRowContactActionListener(ConversationRowContact paramConversationRowContact)
  {
    contact = paramConversationRowContact;
  }
  
  @Override
  public void onClick(View paramView)
  {
    contact.getConversation().sendContactCard(ConversationRowContact.getContactNames(contact), ConversationRowContact.getPhoneEntries(contact), ConversationRowContact.getContactData(contact).getDisplayName());
    ContactHelper.addContactIntent(ConversationRowContact.getContactData(contact), ConversationRowContact.getAvatarBitmap(contact), contact.getConversation(), 25);
  }
}
