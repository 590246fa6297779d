/*
 * Runnable that passes its stored packet to App.startUpload on whatever thread runs it.
 */
package com.quanotor;

class ChatRefreshRunnable implements Runnable {
	final MediaTranscodeThread thread;
	final com.quanotor.protocol.Packet message;

	ChatRefreshRunnable(MediaTranscodeThread mediaTranscodeThread,
			com.quanotor.protocol.Packet chatMessage) {
		thread = mediaTranscodeThread;
		message = chatMessage;
	}

	@Override
	public void run() {
		App.startUpload(message);
	}
}
