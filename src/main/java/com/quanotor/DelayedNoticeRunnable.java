/*
 * Waits 300 ms on the running thread, then sends the text with App.sendNotice. If the thread is
 * interrupted during the wait, the notice is dropped without any log.
 */
package com.quanotor;

class DelayedNoticeRunnable
  implements Runnable
{
  final Conversations conversations;
  final String text;
  
  DelayedNoticeRunnable(Conversations paramConversations, String paramString)
  {
    this.conversations = paramConversations;
    this.text = paramString;
  }
  
  @Override
  public void run()
  {
    try
    {
      Thread.sleep(300L);
      App.sendNotice(this.text);
    }
    catch (InterruptedException localInterruptedException) {}
  }
}
