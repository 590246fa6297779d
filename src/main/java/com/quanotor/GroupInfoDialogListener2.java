/*
 * Dialog button handler that removes dialog id 1 from the GroupChatInfo activity, whichever button
 * was pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class GroupInfoDialogListener2
implements DialogInterface.OnClickListener {
    final GroupChatInfo info;

    GroupInfoDialogListener2(GroupChatInfo groupChatInfo) {
        this.info = groupChatInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n2) {
        this.info.removeDialog(1);
    }
}
