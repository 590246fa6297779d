/*
 * Handles the conversation popup's dismissal. If the popup still reports showing, the container's
 * unfreeze is delayed and the conversation is notified. Otherwise the container drops its frozen
 * height at once.
 */
package com.quanotor;

import android.widget.PopupWindow;

class ConversationDismissListener implements PopupWindow.OnDismissListener
{
  final Conversation conversation;

  ConversationDismissListener(Conversation conversation)
  {
    this.conversation = conversation;
  }

  @Override
  public void onDismiss()
  {
    if (Conversation.getPopup(conversation).isShowing())
    {
      // The delay is 1000 ms, so the container unfreezes one second later.
      Conversation.getContainer(conversation).postDelayed(Conversation.getUnfreezeRunnable(conversation), 1000L);
      Conversation.onPopupDismissed(conversation);
      if (App.debugFlag == 0)
        return;
    }
    // Reached when the popup no longer shows: the container gives up its frozen height and lays
    // out again.
    Conversation.getContainer(conversation).setUnfreezeHeight();
    Conversation.getContainer(conversation).requestLayout();
  }
}
