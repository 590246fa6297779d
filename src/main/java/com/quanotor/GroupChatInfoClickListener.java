/*
 * Click listener that opens the add-participant screen for its GroupChatInfo, whichever view was
 * clicked.
 */
package com.quanotor;

import android.view.View;

class GroupChatInfoClickListener implements View.OnClickListener {
    final GroupChatInfo groupChatInfo;

    GroupChatInfoClickListener(GroupChatInfo groupChatInfo) {
        this.groupChatInfo = groupChatInfo;
    }

    @Override
    public void onClick(View v) {
        GroupChatInfo.openAddParticipant(this.groupChatInfo);
    }
}
