package com.quanotor;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final ChatOwner owner;
	
	
	AudioFocusListener(ChatOwner owner) {
		this.owner = owner;
	}

	
	@Override
	public void onAudioFocusChange(int focusChange) {
	}
}
