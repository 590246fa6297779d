/*
 * Dialog button handler that removes dialog 109 from DeleteAccount, dropping its saved instance so
 * it is rebuilt the next time it is shown.
 */
package com.quanotor;

import android.content.DialogInterface;

class DeleteAccountListener
    implements android.content.DialogInterface.OnClickListener
{
    final DeleteAccount account;

    DeleteAccountListener(DeleteAccount deleteaccount)
    {
        account = deleteaccount;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        account.removeDialog(109);
    }
}
