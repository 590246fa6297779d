/*
 * Dialog button listener that removes the dialog with the stored id from the VerifySms host,
 * whichever button was pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener
{
	final VerifySms dialogHost;
	final int dialogId;

	DismissDialogClickListener(VerifySms dialogHost, int dialogId)
	{
		this.dialogHost = dialogHost;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.dialogHost.removeDialog(this.dialogId);
	}
}
