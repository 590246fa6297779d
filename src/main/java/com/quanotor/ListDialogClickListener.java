/*
 * Dialog click handler that removes the ListChatInfo managed dialog with id 2, whichever button or
 * item was pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class ListDialogClickListener implements DialogInterface.OnClickListener
{
    final ListChatInfo info;
    
    ListDialogClickListener(final ListChatInfo info) {
        this.info = info;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.info.removeDialog(2);
    }
}
