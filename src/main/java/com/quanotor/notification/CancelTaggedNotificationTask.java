/*
 * Runnable that cancels the notification posted under this tag with id 1; an untagged notification
 * with the same id is left untouched.
 */
package com.quanotor.notification;

import android.support.v4.app.NotificationManagerCompat;

import com.quanotor.App;

class CancelTaggedNotificationTask implements Runnable {

    final NotificationQueue owner;
    final String tag;

    CancelTaggedNotificationTask(NotificationQueue owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void run() {
        NotificationManagerCompat.from(App.instance).cancel(this.tag, 1);
    }
}
