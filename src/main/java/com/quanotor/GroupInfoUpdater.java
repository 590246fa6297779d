/*
 * Runnable that shows participant thumbnails for the given list on the task's group info, and
 * skips the work once the task is cancelled.
 */
package com.quanotor;

import java.util.ArrayList;

class GroupInfoUpdater implements Runnable
{
	final GroupInfoLoadTask task;
	final ArrayList groups;

	GroupInfoUpdater(GroupInfoLoadTask task, ArrayList groups)
	{
		this.task = task;
		this.groups = groups;
	}

	@Override
	public void run()
	{
		if (!this.task.isCancelled()) {
			GroupChatInfo.showParticipantThumbnails(this.task.groupInfo, this.groups);
		}
	}
}
