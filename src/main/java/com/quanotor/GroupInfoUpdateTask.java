/*
 * Runnable that fills the group info screen's participant list with the given items, unless the
 * loading task has been cancelled by the time it runs.
 */
package com.quanotor;

import java.util.ArrayList;

class GroupInfoUpdateTask implements Runnable {
    final GroupInfoLoadTask task;
    final ArrayList items;

    GroupInfoUpdateTask(GroupInfoLoadTask task, ArrayList items) {
        this.task = task;
        this.items = items;
    }

    public void run() {
        if (!task.isCancelled()) {
            GroupChatInfo.fillParticipants(this.task.groupInfo, items);
        }
    }
}
