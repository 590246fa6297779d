/*
 * Dialog button handler that removes, from the held AccountInfoActivity, the dialog whose id was
 * given to the constructor, whichever button was clicked.
 */
package com.quanotor;

import android.content.DialogInterface;

class RemoveDialogClickListener6 implements DialogInterface.OnClickListener
{
    final int dialogId;
    final AccountInfoActivity activity;
    
    RemoveDialogClickListener6(AccountInfoActivity activity1, int i)
    {
        activity = activity1;
        dialogId = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        activity.removeDialog(dialogId);
    }
}
