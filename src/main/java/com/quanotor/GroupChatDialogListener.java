/*
 * Click handler that shows dialog 2 when the group's JID passes isGroupJid and dialog 1 otherwise;
 * when App.flipbackDebug is nonzero, dialog 1 is also shown after dialog 2.
 */
package com.quanotor;

import android.view.View;

class GroupChatDialogListener implements View.OnClickListener {
    final GroupChatInfo owner;

    GroupChatDialogListener(GroupChatInfo groupChatInfo) {
        owner = groupChatInfo;
    }

    @Override
    public void onClick(View view) {
        if (JidUtils.isGroupJid(GroupChatInfo.getGroupJid(owner))) {
            owner.showDialog(2);
            if (App.flipbackDebug == 0) {
                return;
            }
        }
        owner.showDialog(1);
    }
}
