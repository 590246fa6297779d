package com.quanotor;

// Redraws a video row's thumbnail once its frame preview has stopped (see VideoFrameUpdater).
class RowRefreshRunnable implements Runnable {
	final VideoFrameUpdater owner;

	RowRefreshRunnable(VideoFrameUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ConversationRowVideo.getThumbView(owner.row).invalidate();
	}
}
