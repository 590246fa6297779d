/*
 * Clears missed-call notifications, but only while HomeActivity's current tab is index 0.
 */
package com.quanotor;

class HomeActivityRunnable2 implements Runnable {
    final HomeActivity activity;
    
    HomeActivityRunnable2(HomeActivity homeactivity) {
        super();
        this.activity = homeactivity;
    }

    @Override
    public void run() {
        if(HomeActivity.getCurrentTab(activity) == 0)
            com.quanotor.notification.MissedCallNotifier.getInstance().clearMissedCalls();
    }
}
