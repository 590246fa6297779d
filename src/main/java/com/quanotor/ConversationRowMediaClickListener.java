/*
 * Click handler for a media row that ignores the view and hands the click to the row's onRowBound
 * method.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;

class ConversationRowMediaClickListener
  extends ClickHandler
{
  final ConversationRowMedia media;

  ConversationRowMediaClickListener(ConversationRowMedia paramConversationRowMedia)
  {
    media = paramConversationRowMedia;
  }
  
  @Override
  public void onClick(View paramView)
  {
    media.onRowBound();
  }
}
