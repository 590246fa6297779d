/*
 * Runnable that refreshes the conversations fragment's adapter, so the refresh can be posted to
 * run later.
 */
package com.quanotor;

class NotifyAdapterRunnable
  implements Runnable
{
  final ConversationsFragment fragment;
  
  NotifyAdapterRunnable(ConversationsFragment paramConversationsFragment)
  {
    this.fragment = paramConversationsFragment;
  }
  
  @Override
  public void run()
  {
    ConversationsFragment.notifyFragmentAdapter(this.fragment);
  }
}
