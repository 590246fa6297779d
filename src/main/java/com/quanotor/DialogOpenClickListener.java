/*
 * Click listener that asks the host's status object to show dialog 50, whatever view was clicked.
 */
package com.quanotor;

import android.view.View;

class DialogOpenClickListener implements View.OnClickListener
{
	final StatusHandler2 host;

	DialogOpenClickListener(StatusHandler2 host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		this.host.status.showDialog(50);
	}
}
