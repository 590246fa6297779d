/*
 * Runnable that releases the popup's wake lock only when the lock exists and is currently held;
 * when there is no lock, or it is not held, it does nothing.
 */
package com.quanotor.notification;

class WakeLockReleaser implements Runnable {

    final PopupNotification notification;

    WakeLockReleaser(final PopupNotification notification){
        this.notification = notification;
    }

    @Override
    public void run(){
        if ((PopupNotification.getWakeLock(this.notification) != null) && (PopupNotification.getWakeLock(this.notification).isHeld())){
            PopupNotification.getWakeLock(this.notification).release();
        }
    }
}
