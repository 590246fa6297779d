/*
 * On a dialog button press, discards the managed dialog with id 6, then runs the chat info's
 * confirm action on the target it recorded for that dialog.
 */
package com.quanotor;

import android.content.DialogInterface;

class ListChatInfoDialogListener2 implements DialogInterface.OnClickListener {

    final ListChatInfo chatInfo;

    ListChatInfoDialogListener2(ListChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        chatInfo.removeDialog(6);
        ListChatInfo.confirmDialogAction(chatInfo, ListChatInfo.getDialogTarget(chatInfo));
    }
}
