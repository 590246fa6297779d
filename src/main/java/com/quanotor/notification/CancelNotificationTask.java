/*
 * Runnable that cancels the untagged notification with id 1 through the application context.
 */
package com.quanotor.notification;

import android.support.v4.app.NotificationManagerCompat;

import com.quanotor.App;

class CancelNotificationTask implements Runnable {

    final NotificationQueue owner;

    CancelNotificationTask(NotificationQueue owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NotificationManagerCompat.from(App.instance).cancel(1);
    }
}
