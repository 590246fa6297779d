/*
 * Holds the voice note recording UI it was built for, but ignores every audio focus change because
 * its callback body is empty.
 */
package com.quanotor;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final VoiceNoteRecordingUi owner;
	
	
	AudioFocusListener(VoiceNoteRecordingUi owner) {
		this.owner = owner;
	}

	
	@Override
	public void onAudioFocusChange(int focusChange) {
	}
}
