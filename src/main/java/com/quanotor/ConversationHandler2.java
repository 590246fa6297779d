/*
 * Handler that refreshes notifications and updates the notification queue when the conversation
 * has one pending, then clears the conversation's refresh-scheduled flag and marks it refreshed.
 * It does nothing while the sticky FlagValue event reports true.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

import com.quanotor.notification.NotificationQueue;

class ConversationHandler2 extends Handler {

    final Conversation conversation;

    ConversationHandler2(Conversation conversation) {
        this.conversation = conversation;
    }

    public void handleMessage(Message message) {
        // The message's contents are never read, so any message starts the same refresh. A sticky
        // FlagValue must already be posted, because without one getStickyEvent returns null and
        // the getValue call throws.
        boolean paused = ((FlagValue) de.greenrobot.event.EventBus.getDefault().getStickyEvent(FlagValue.class)).getValue();
        if (paused) {
            return;
        }
        App.updateNotifications(false, false);
        if (Conversation.isNotificationPending(conversation)) {
            NotificationQueue.getInstance().update();
        }
        Conversation.setRefreshScheduled(conversation, false);
        Conversation.setRefreshed(conversation, true);
    }
}
