/*
 * When run, posts a FinishActivityRunnable to run 60 ms later on a Handler tied to the calling
 * thread's Looper, so it must run on a thread that has one.
 */
package com.quanotor;

import android.os.Handler;

class DelayedPostRunnable implements Runnable
{
    final QuickContactRefresher owner;

    DelayedPostRunnable(QuickContactRefresher owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        (new Handler()).postDelayed(new FinishActivityRunnable(this), 60L);
    }
}
