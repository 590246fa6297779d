/*
 * Dialog button handler that removes dialog 4 from the owning ListChatInfo, whichever button was
 * pressed, so the next showDialog builds it again.
 */
package com.quanotor;

import android.content.DialogInterface;

class ListChatDismissListener2 implements DialogInterface.OnClickListener {
    final ListChatInfo owner;

    ListChatDismissListener2(ListChatInfo listChatInfo) {
        owner = listChatInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.removeDialog(4);
    }
}
