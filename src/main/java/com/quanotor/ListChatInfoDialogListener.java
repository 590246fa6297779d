/*
 * Dialog button listener that removes dialog id 6 from its ListChatInfo, whichever button was
 * pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class ListChatInfoDialogListener implements DialogInterface.OnClickListener {
    final ListChatInfo chatInfo;

    ListChatInfoDialogListener(ListChatInfo chatInfo) {
        super();
        this.chatInfo = chatInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.chatInfo.removeDialog(6);
    }
}
