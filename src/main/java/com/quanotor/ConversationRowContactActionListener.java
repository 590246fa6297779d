package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;
import com.lanvedor.util.ContactHelper;

class ConversationRowContactActionListener
  extends ClickHandler
{
  final ConversationRowContact contact;

  private ConversationRowContactActionListener(ConversationRowContact paramConversationRowContact)
  {
    contact = paramConversationRowContact;
  }
  
  @Override
  public void onClick(View paramView)
  {
    contact.getConversation().sendContactCard(ConversationRowContact.getNames(contact), ConversationRowContact.getNumbers(contact), ConversationRowContact.getContact(contact).getShortJid());
    ContactHelper.addContactIntent(ConversationRowContact.getContact(contact), ConversationRowContact.getAvatar(contact), contact.getConversation(), 25);
  }
}
