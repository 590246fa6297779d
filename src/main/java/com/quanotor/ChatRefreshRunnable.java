package com.quanotor;

class ChatRefreshRunnable implements Runnable {
	final MediaTranscodeThread thread;
	final com.quanotor.protocol.ChatMessage message;

	ChatRefreshRunnable(MediaTranscodeThread mediaTranscodeThread,
			com.quanotor.protocol.ChatMessage chatMessage) {
		thread = mediaTranscodeThread;
		message = chatMessage;
	}

	@Override
	public void run() {
		App.startUpload(message);
	}
}
