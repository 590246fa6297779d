/*
 * Waits 300 ms and then sends the stored notice. If the thread is interrupted during the wait, no
 * notice is sent.
 */
package com.quanotor;

class DelayedStartRunnable
    implements Runnable
{

    DelayedStartRunnable(HomeActivity homeactivity, String s)
    {
        homeActivity = homeactivity;
        message = s;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(300L);
            App.sendNotice(message);
            return;
        }
        catch(InterruptedException interruptedexception) { }
    }

    final HomeActivity homeActivity;
    final String message;
}
