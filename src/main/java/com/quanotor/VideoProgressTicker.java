/*
 * Self-rescheduling tick for the video preview. While the video plays, it moves the seek bar to
 * the current position and reposts itself every 50 ms. Once playback passes the trim end while the
 * activity is not ready, it pauses, seeks to the trim end and shows the controls. When the video
 * is not playing, the controls are shown and no new tick is posted.
 */
package com.quanotor;

class VideoProgressTicker implements Runnable{
	final VideoPlayClickListener holder;
	
	VideoProgressTicker(VideoPlayClickListener holder) {
		this.holder=holder;
	}

	@Override
	public void run() {
		int debugMode = App.debugMode;
		if (VideoPreviewActivity.getVideoView(holder.activity).isPlaying()) {
			// Crossing the trim end stops the loop: with debugMode zero, nothing is reposted on
			// this branch.
			if (VideoPreviewActivity.getVideoView(holder.activity)
					.getCurrentPosition() > VideoPreviewActivity
					.getTrimEnd(holder.activity)
					&& !VideoPreviewActivity.isReady(holder.activity)) {
				VideoPreviewActivity.getVideoView(holder.activity).pause();
				VideoPreviewActivity.getVideoView(holder.activity).seekTo(
						(int) VideoPreviewActivity
								.getTrimEnd(holder.activity));
				VideoPreviewActivity
						.getSeekBar(holder.activity)
						.setProgress(
								(int) VideoPreviewActivity
										.getTrimEnd(holder.activity));
				VideoPreviewActivity.showControls(holder.activity, true);
				if (debugMode != 0) {
					VideoPreviewActivity.getVideoView(holder.activity).postDelayed(
							this, 50L);
				}
			} else {
				VideoPreviewActivity.getVideoView(holder.activity).postDelayed(
						this, 50L);
			}
			// This runs on both branches, so after the seek the bar is set again from the player's
			// position.
			VideoPreviewActivity
					.getSeekBar(holder.activity)
					.setProgress(
							VideoPreviewActivity
									.getVideoView(holder.activity)
									.getCurrentPosition());
			// With debugMode zero, a tick for a playing video ends here. Otherwise the controls
			// are shown as well.
			if(debugMode == 0)return;
		}
		VideoPreviewActivity.showControls(holder.activity, true);
	}
}
