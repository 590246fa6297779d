/*
 * Timed request tied to a group info screen, whose only addition is to refresh that screen's list
 * each time the request finishes.
 */
package com.quanotor;

import java.util.Vector;

class GroupChatRequest extends TimedRequest {
    final GroupChatInfo groupInfo;

    GroupChatRequest(GroupChatInfo groupChatInfo, String jid, String name, Vector participants, int requestType) {
        super(jid, name, participants, requestType);
        this.groupInfo = groupChatInfo;
    }

    @Override
    public void onComplete() {
        // onComplete is the last call of every outcome path in TimedRequest, so a reply, an error
        // code, execution or the run entry point each schedules a list update.
        GroupChatInfo.scheduleListUpdate(this.groupInfo);
    }
}
