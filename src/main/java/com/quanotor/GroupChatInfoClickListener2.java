package com.quanotor;

import android.content.DialogInterface;

class GroupChatInfoClickListener2 implements DialogInterface.OnClickListener {

    final GroupChatInfo info;

    GroupChatInfoClickListener2(GroupChatInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
