/*
 * Click listener that removes GroupChatInfo's managed dialog with id 2 on any button, so it is
 * rebuilt next time.
 */
package com.quanotor;

import android.content.DialogInterface;

class GroupChatInfoDialogListener2 implements DialogInterface.OnClickListener {

    final GroupChatInfo info;

    GroupChatInfoDialogListener2(GroupChatInfo info) {
        this.info = info;
    }

    public void onClick(DialogInterface dialog, int i) {
        info.removeDialog(2);
    }
}
