/*
 * Any button on this dialog only removes managed dialog 6 from GroupChatInfo, discarding its
 * cached instance.
 */
package com.quanotor;

import android.content.DialogInterface;

class RemoveDialogClickListener3 implements DialogInterface.OnClickListener
{
    final GroupChatInfo groupInfo;

    RemoveDialogClickListener3(GroupChatInfo groupInfo)
    {
        this.groupInfo = groupInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        groupInfo.removeDialog(6);
    }
}
