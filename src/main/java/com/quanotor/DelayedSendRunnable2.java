/*
 * Runnable that waits 300 ms and then sends the stored text as a typed request; if the wait is
 * interrupted, nothing is sent.
 */
package com.quanotor;

class DelayedSendRunnable2
  implements Runnable
{
  final HomeActivity activity;
  final String text;
  
  DelayedSendRunnable2(HomeActivity activity, String text)
  {
    this.activity = activity;
    this.text = text;
  }
  
  @Override
  public void run()
  {
    try
    {
      Thread.sleep(300L);
      App.sendTypedRequest(this.text, null);
      return;
    }
    catch (InterruptedException e) {}
  }
}
