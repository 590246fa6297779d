/*
 * Whichever dialog button is pressed, removes dialog id 4 from the given GroupChatInfo.
 */
package com.quanotor;

import android.content.DialogInterface;

class RemoveDialogClickListener2 implements DialogInterface.OnClickListener {
    final GroupChatInfo info;

    RemoveDialogClickListener2(GroupChatInfo paramGroupChatInfo) {
        this.info = paramGroupChatInfo;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.info.removeDialog(4);
    }
}
