/*
 * Runnable that calls App.notifyAllResumed when run, and keeps the SortAndStoreRunnable passed to
 * its constructor.
 */
package com.quanotor;

class RefreshRunnable3 implements Runnable {
    RefreshRunnable3(final SortAndStoreRunnable owner)     // reference to outer class
    {
        super();
        this.owner = owner;
    }

    final SortAndStoreRunnable owner;

    @Override
    public void run() {
        App.notifyAllResumed();
    }



}
