/*
 * Sends a TimedRequest with the given command, JID, parameters and count, and on completion asks
 * GroupChatInfo to schedule a list refresh.
 */
package com.quanotor;

import java.util.Vector;

class GroupChatInfoLoadTask extends TimedRequest {

    final GroupChatInfo groupChatInfo;

    GroupChatInfoLoadTask(GroupChatInfo groupChatInfo, String cmd, String jid, Vector vec, int count) {
        super(cmd, jid, vec, count);
        this.groupChatInfo = groupChatInfo;
    }

    @Override
    public void onComplete() {
        GroupChatInfo.scheduleListUpdate(groupChatInfo);
    }
}
