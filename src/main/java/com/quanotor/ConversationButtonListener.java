/*
 * On click, closes the conversation's in-list search. It tells the list view it lost focus, resets
 * the search, and hides the search bar and overlay (8 is View.GONE).
 */
package com.quanotor;

import android.view.View;

class ConversationButtonListener
  implements View.OnClickListener
{
  final Conversation conversation;
  
  ConversationButtonListener(Conversation paramConversation)
  {
    this.conversation = paramConversation;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.conversation.listView.onWindowFocusChanged(false);
    Conversation.resetSearch(this.conversation);
    Conversation.getSearchBar(this.conversation).setVisibility(8);
    Conversation.getSearchOverlay(this.conversation).setVisibility(8);
  }
}
