/*
 * Play/pause toggle for recorded audio. Audio that is playing is paused and set to state 5. A
 * player in state 5 that is not at its end resumes from the seek bar position and is set to state
 * 3. Any other case starts playback through startPlaybackFor from the seek bar position. Message 0
 * on the progress handler is removed on pause and sent again on resume, and the controls are
 * refreshed for the resulting state.
 */
package com.quanotor;

import android.view.View;

class RecordAudioClickListener implements View.OnClickListener {
	final RecordAudio audio;

	RecordAudioClickListener(RecordAudio audio) {
		this.audio = audio;
	}

	@Override
	public void onClick(View v) {
		if (RecordAudio.getPlayer(audio).isPlaying()) {
		RecordAudio.getProgressHandler(audio).removeMessages(0);
		 RecordAudio.getPlayer(audio).pause();
		RecordAudio.setState(audio, 5);
			// With debugMode zero a pause ends here after refreshing the controls.
			if (App.debugMode == 0) {
				RecordAudio.updateControlsFor(audio, RecordAudio.getState(audio));
				return;
			}
		}
		// A paused player whose position equals its duration does not resume here. It restarts
		// through startPlaybackFor in the else branch instead.
		if (RecordAudio.getState(audio) == 5
				&& RecordAudio.getPlayer(audio).getPosition() != RecordAudio
						.getPlayer(audio).getDuration()) {
			 RecordAudio.setState(audio, 3);
			 RecordAudio.getPlayer(audio).seekTo(
					 RecordAudio.getSeekBar(audio)
							.getProgress());
		 RecordAudio.getPlayer(audio).start();
		RecordAudio.getProgressHandler(audio).sendEmptyMessage(0);
			if (App.debugMode != 0) {
				 RecordAudio.startPlaybackFor(audio,  RecordAudio
						.getSeekBar(audio).getProgress());
			}
		} else {
			 RecordAudio.startPlaybackFor(audio,  RecordAudio
					.getSeekBar(audio).getProgress());
		}

	RecordAudio.updateControlsFor(audio, RecordAudio.getState(audio));
	}
}
