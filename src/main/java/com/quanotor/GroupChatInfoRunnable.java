/*
 * Runnable that, when run, has GroupChatInfo update the mute information of the given chat screen.
 */
package com.quanotor;

class GroupChatInfoRunnable implements Runnable {
    final GroupChatInfo chat;

    GroupChatInfoRunnable(GroupChatInfo chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        GroupChatInfo.updateMuteInfo(this.chat);
    }
}
