/*
 * Click listener that sends a view click to the owning Conversation's onBackPressed, so it acts
 * like the back key.
 */
package com.quanotor;

import android.view.View;

class BackButtonListener
  implements View.OnClickListener
{
  final Conversation conversation;

  BackButtonListener(Conversation paramConversation)
  {
    this.conversation = paramConversation;
  }

  @Override
  public void onClick(View paramView)
  {
    this.conversation.onBackPressed();
  }
}
