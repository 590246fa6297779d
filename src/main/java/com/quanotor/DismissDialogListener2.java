/*
 * Dialog button handler that only dismisses the delete-contact dialog fragment it was built with,
 * whichever button was clicked.
 */
package com.quanotor;

import android.content.DialogInterface;

class DismissDialogListener2
    implements android.content.DialogInterface.OnClickListener
{

    DismissDialogListener2(ConversationsFragment.DeleteContactDialogFragment deletecontactdialogfragment)
    {
        fragment = deletecontactdialogfragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        fragment.dismiss();
    }

    final ConversationsFragment.DeleteContactDialogFragment fragment;
}
