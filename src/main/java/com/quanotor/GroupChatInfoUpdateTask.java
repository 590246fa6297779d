/*
 * A TimedRequest for a GroupChatInfo screen that, on completion, runs the base class's completion
 * handling first and then schedules the screen's list update.
 */
package com.quanotor;

import java.util.Vector;

class GroupChatInfoUpdateTask extends TimedRequest {

    final GroupChatInfo groupChatInfo;

    GroupChatInfoUpdateTask(GroupChatInfo groupChatInfo, String action, String jid, Vector params, int timeout) {
        super(action, jid, params, timeout);
        this.groupChatInfo = groupChatInfo;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        GroupChatInfo.scheduleListUpdate(groupChatInfo);
    }
}
