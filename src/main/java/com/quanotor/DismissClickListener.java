/*
 * Dialog button listener that dismisses the delete-group dialog fragment, ignoring which button
 * was pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final ConversationsFragment.DeleteGroupDialogFragment fragment;

	DismissClickListener(ConversationsFragment.DeleteGroupDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.fragment.dismiss();
	}
}
