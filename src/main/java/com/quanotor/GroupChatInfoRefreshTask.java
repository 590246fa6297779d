/*
 * Wraps a GroupChatInfo so that its refreshInfo call can be posted as a Runnable.
 */
package com.quanotor;

class GroupChatInfoRefreshTask
implements Runnable {
    final GroupChatInfo chatInfo;

    GroupChatInfoRefreshTask(GroupChatInfo groupChatInfo) {
        this.chatInfo = groupChatInfo;
    }

    @Override
    public void run() {
        this.chatInfo.refreshInfo();
    }
}
