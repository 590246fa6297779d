/*
 * Closes the recording stream for one debug tap type. The tap's ordinal picks a RecordingInfo from
 * the array. When that entry and its output stream exist, the stream is closed and the file and
 * its byte length are logged. A failing close is logged as an error.
 */
package com.quanotor;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;

import java.io.IOException;

class RecordingTapRunnable implements Runnable {
	/**
	 * Two message parts: [1] comes before the file and [0] between the file and its length.
	 */
	private static final String[] logMessages;

	final VoiceService.VoiceServiceEventCallback callback;
	final Voip.RecordingInfo[] recordings;
	final Voip.DebugTapType tapType;
	
	
	RecordingTapRunnable(VoiceService.VoiceServiceEventCallback _callback, Voip.RecordingInfo[] _recordings, Voip.DebugTapType _tapType) {
		callback = _callback;
		recordings = _recordings;
		tapType = _tapType;
	}
	
	
	@Override
	public void run() {
		// The array needs a slot for every DebugTapType ordinal, or this index throws
		// ArrayIndexOutOfBoundsException.
		Voip.RecordingInfo recordingInfo = recordings[tapType.ordinal()];
		if (recordingInfo != null) {
			if (recordingInfo.getOutputStream() != null) {
				try {
					recordingInfo.getOutputStream().close();
					// Logged after the close, so the length includes everything the close flushed.
					Log.i(logMessages[1] + recordingInfo.getFile() + logMessages[0] + recordingInfo.getFile().length());
				}
				catch (IOException e_) {
					Log.logErrorException(e_);
				}
			}
		}
	}
	
	
	// Decodes the obfuscated log messages
	static {
		// Two passes: slot 0 while state is -1, then slot 1 while state is 0. Each char is XORed
		// with a key picked by its position modulo 5, and the result goes through ApplyYou.
		logMessages = new String[2];
		int state = -1;
		int index = 0;
		for (;;) {
			char[] chars = "".toCharArray();
			for (int i = 0; chars.length > i; i++) {
				char c = chars[i];
				int key;
				switch (i % 5) {
					case 0:
						key = 101;
						break;
					case 1:
						key = 46;
						break;
					case 2:
						key = 34;
						break;
					case 3:
						key = 91;
						break;
					default:
						key = 5;
						break;
				}
				chars[i] = (char) (key ^ c);
			}
			String s = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
			switch (state) {
				case 0:
					logMessages[index] = s;
					break;
				default:
					logMessages[index] = s;
					index = 1;
					state = 0;
					continue;
			}
			break;
		}
	}
}
