package com.quanotor.gdrive;

import com.quanotor.ConnectionChangedEvent;

import de.greenrobot.event.EventBus;

final class DriveEventListener
{
	public void onEventBackgroundThread(ConnectionChangedEvent paramConnectionChangedEvent)
	{
		if (GoogleDriveService.isWaitingForConnection())
			GoogleDriveService.resumePendingTasks();
	}

	DriveEventListener()
	{
		EventBus.getDefault().register(this);
	}
}
