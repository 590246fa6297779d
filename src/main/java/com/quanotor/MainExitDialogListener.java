/*
 * Dialog button handler that calls OverlayAlert.resetAndRegister on the Main activity, then
 * removes its dialog 1 and finishes it.
 */
package com.quanotor;

import android.content.DialogInterface;

class MainExitDialogListener
	implements android.content.DialogInterface.OnClickListener
{

	MainExitDialogListener(Main main)
	{
		activity = main;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		OverlayAlert.resetAndRegister(activity);
		activity.removeDialog(1);
		activity.finish();
	}

	final Main activity;
}
