/*
 * Runnable that writes the count, formatted for the current locale, into the media_info view
 * unless its task was cancelled; 1234 shows as 1,234 in an English locale.
 */
package com.quanotor;

import android.widget.TextView;

import java.text.NumberFormat;

class MediaCountUpdater implements Runnable
{
	final ContactLoadTask3 task;
	final int count;

	MediaCountUpdater(ContactLoadTask3 task, int count)
	{
		this.task = task;
		this.count = count;
	}

	@Override
	public void run()
	{
		if (!task.isCancelled()) {
			((TextView) (task.info.findViewById(R.id.media_info))).setText(NumberFormat.getInstance().format(this.count));
		}
	}
}
