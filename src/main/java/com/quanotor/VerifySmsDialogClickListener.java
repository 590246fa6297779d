/*
 * Dialog button handler that removes the given dialog from the VerifySms screen and then calls
 * openSupportEmailFor on that screen.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsDialogClickListener
	implements android.content.DialogInterface.OnClickListener
{

	VerifySmsDialogClickListener(VerifySms dialogHost, int dialogId)
	{
		this.dialogHost = dialogHost;
		this.dialogId = dialogId;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialogHost.removeDialog(dialogId);
		VerifySms.openSupportEmailFor(dialogHost);
	}

	final VerifySms dialogHost;
	final int dialogId;
}
