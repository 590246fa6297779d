/*
 * Click listener that asks its Conversation to show dialog 11 whenever the attached view is
 * tapped.
 */
package com.quanotor;

import android.view.View;

class ConversationDialogListener
  implements View.OnClickListener
{
  final Conversation conversation;
  
  ConversationDialogListener(Conversation paramConversation)
  {
    this.conversation = paramConversation;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.conversation.showDialog(11);
  }
}
