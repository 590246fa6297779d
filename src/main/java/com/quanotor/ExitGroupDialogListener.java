/*
 * Dialog button handler that closes the exit-group dialog fragment by dismissing it; the button
 * index is not used.
 */
package com.quanotor;

import android.content.DialogInterface;

class ExitGroupDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final ConversationsFragment.ExitGroupDialogFragment dialog;

    ExitGroupDialogListener(ConversationsFragment.ExitGroupDialogFragment exitgroupdialogfragment)
    {
        dialog = exitgroupdialogfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialog.dismiss();
    }
}
