/*
 * Click handler for a group's subject: if the group JID has a pending entry it shows dialog 50,
 * otherwise a not-authorized message.
 */
package com.quanotor;

import android.view.View;

class GroupSubjectClickListener implements View.OnClickListener {
    final GroupChatInfo groupChatInfo;

    GroupSubjectClickListener(GroupChatInfo info) {
        this.groupChatInfo = info;
    }

    public void onClick(View rootView) {
        if (JidUtils.hasPending(GroupChatInfo.getGroupJid(groupChatInfo))) {
            groupChatInfo.showDialog(50);
            // With debugFlag nonzero, the not-authorized message also follows the dialog.
            if (App.debugFlag == 0) {
                return;
            }
        }
        groupChatInfo.showMessageText(groupChatInfo.getString(R.string.subject_change_not_authorized));
    }
}
