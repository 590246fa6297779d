/*
 * A Runnable holding the MissedCallNotifier that made it; running it calls
 * App.dispatchLifecycleEvent.
 */
package com.quanotor.notification;

import com.quanotor.App;

class AppStartTask implements Runnable {
    final MissedCallNotifier owner;
    
    AppStartTask(MissedCallNotifier notifier) {
        super();
        this.owner = notifier;
    }
    
    @Override
    public void run() {
        App.dispatchLifecycleEvent();
    }
}
