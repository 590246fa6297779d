/*
 * Click handler for a media row that passes the row's message to App.startUpload; the clicked view
 * is not used.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;

class ConversationRowMediaOpenListener
  extends ClickHandler
{
  final ConversationRowMedia media;

  ConversationRowMediaOpenListener(ConversationRowMedia paramConversationRowMedia)
  {
    media = paramConversationRowMedia;
  }
  
  @Override
  public void onClick(View paramView)
  {
    App.startUpload(media.message2);
  }
}
