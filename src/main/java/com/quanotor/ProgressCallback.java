package com.quanotor;

// Told how the playback of a voice note goes (VoiceNotePlayer.setPlaybackCallback).
public interface ProgressCallback {
	void onOpen();

	void onProgress(int position);

	void onToggle(boolean earpiece);

	void onClose();

	void onCancel();

	void onRetry();
}
