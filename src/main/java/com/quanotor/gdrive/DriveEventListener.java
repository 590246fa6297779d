/*
 * Once constructed, the listener is registered on the default EventBus. Each NetworkState event,
 * handled on a background thread, resumes the service's pending tasks if the service is waiting
 * for a connection.
 */
package com.quanotor.gdrive;

import com.quanotor.NetworkState;

import de.greenrobot.event.EventBus;

final class DriveEventListener
{
	public void onEventBackgroundThread(NetworkState paramConnectionChangedEvent)
	{
		if (GoogleDriveService.isWaitingForConnection())
			GoogleDriveService.resumePendingTasks();
	}

	DriveEventListener()
	{
		EventBus.getDefault().register(this);
	}
}
