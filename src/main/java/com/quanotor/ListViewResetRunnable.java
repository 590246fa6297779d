package com.quanotor;

class ListViewResetRunnable
  implements Runnable
{
  final ConversationHideListener holder;

  ListViewResetRunnable(ConversationHideListener paramConversationHideListener)
  {
    this.holder = paramConversationHideListener;
  }

  @Override
  public void run()
  {
    this.holder.conversation.listView.setFastScrollEnabled(false);
    this.holder.conversation.listView.setTranscriptMode(2);
    this.holder.conversation.listView.setSelection(0);
  }
}
