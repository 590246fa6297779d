/*
 * Dialog button handler tied to a list chat info screen; clicking it does nothing.
 */
package com.quanotor;

import android.content.DialogInterface;

class ListChatDismissListener implements DialogInterface.OnClickListener {
    final ListChatInfo info;

    ListChatDismissListener(ListChatInfo info) {
        this.info = info;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
