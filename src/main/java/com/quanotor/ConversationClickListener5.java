/*
 * Click listener that ignores the clicked view and sends every click to
 * Conversation.handleHeaderClick for the conversation it holds.
 */
package com.quanotor;

import android.view.View;

class ConversationClickListener5
  implements View.OnClickListener
{
  final Conversation conversation;
  
  ConversationClickListener5(Conversation paramConversation)
  {
    conversation = paramConversation;
  }
  
  @Override
  public void onClick(View paramView)
  {
    Conversation.handleHeaderClick(conversation);
  }
}
