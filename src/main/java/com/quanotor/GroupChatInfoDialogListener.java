package com.quanotor;

import android.content.DialogInterface;

class GroupChatInfoDialogListener implements DialogInterface.OnClickListener {
    final GroupChatInfo groupInfo;

    GroupChatInfoDialogListener(GroupChatInfo groupInfo) {
        super();
        this.groupInfo = groupInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.groupInfo.removeDialog(3);
    }
}
