/*
 * Worker thread, named by the first string-table entry, that drains a ProtocolClient by calling
 * readNext until it returns false and then reports the outcome to a MessageCallback4. A normal end
 * calls onStart. A ProtocolException2, an IOException or any other Throwable calls onReset, and
 * calls onStart as well only when Config.flag is nonzero. Each outcome is logged with entries from
 * the twelve-element table that the static initializer fills.
 */
package com.quanotor.messaging;

import com.lanvedor.util.Log;
import com.quanotor.protocol.ProtocolClient;
import com.quanotor.protocol.ProtocolException2;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

final class MessageLoopThread extends Thread {
	private static final String[] strings;
	private final MessageCallback4 client;
	private final ProtocolClient message;

	static {
		String[] stringArray = new String[12];
		String string = "";
		int state = -1;
		String[] output = stringArray;
		int index = 0;
		// Unmask the string table, one entry per pass
		decode: while (true) {
			char[] chars = string.toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				char c = chars[i];
				int key;
				// Keys repeat every five characters, so character 12 uses the case 2 key because
				// 12 % 5 is 2.
				switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 57;
					break;
				}

				chars[i] = (char) (c ^ key);
			}

			String outputChars = new String(chars).intern();
			String s1 = yo.ApplyYou(outputChars);
			// state starts at -1, so the default branch fills index 0; each state n then fills
			// index n + 1, and state 10 stores index 11 and publishes all twelve entries.
			switch (state) {
			case 0:
				stringArray[index] = s1;
				index = 2;
				string = "";
				stringArray = output;
				state = 1;
				break;
			case 1:
				stringArray[index] = s1;
				index = 3;
				string = "";
				stringArray = output;
				state = 2;
				break;
			case 2:
				stringArray[index] = s1;
				index = 4;
				string = "";
				stringArray = output;
				state = 3;
				break;
			case 3:
				stringArray[index] = s1;
				index = 5;
				stringArray = output;
				string = "";
				state = 4;
				break;
			case 4:
				stringArray[index] = s1;
				index = 6;
				string = "";
				state = 5;
				stringArray = output;
				break;
			case 5:
				stringArray[index] = s1;
				index = 7;
				string = "";
				state = 6;
				stringArray = output;
				break;
			case 6:
				stringArray[index] = s1;
				index = 8;
				string = "";
				state = 7;
				stringArray = output;
				break;
			case 7:
				stringArray[index] = s1;
				index = 9;
				string = "";
				state = 8;
				stringArray = output;
				break;
			case 8:
				stringArray[index] = s1;
				index = 10;
				string = "";
				state = 9;
				stringArray = output;
				break;
			case 9:
				stringArray[index] = s1;
				index = 11;
				string = "";
				state = 10;
				stringArray = output;
				break;
			case 10:
				stringArray[index] = s1;
				strings = output;
				break decode;
			default:
				stringArray[index] = s1;
				index = 1;
				string = "";
				stringArray = output;
				state = 0;
			}

		}
	}

	public MessageLoopThread(MessageCallback4 argument, ProtocolClient message) {
		// The thread name comes from the table, which class initialization completes before any
		// constructor runs.
		super(strings[0]);
		client = argument;
		this.message = message;
	}

	@Override
	public void run() {
		// Read once, so a change of Config.flag during the read loop does not alter how this run
		// ends.
		int flag = Config.flag;
		IOException readError = null;
		boolean protocolError = false;
		// The outer try catches only what escapes the inner handlers, including failures in the
		// logging calls.
		try {
			try {
				// Keep reading until the client reports the stream is done
				while (message.readNext()) {
				}
			} catch (ProtocolException2 e) {
				Log.i(strings[4] + e.getDetail());
				Log.logInfoWithCause(strings[8], e);
				// A flag instead of an early return leaves the callback to the single outcome
				// dispatch after the try.
				protocolError = true;
			} catch (IOException e) {
				// The exception is kept so the logging and dispatch below can tell a read failure
				// from a clean end.
				readError = e;
			}

			if (readError != null) {
				Log.logInfoWithCause(strings[2], readError);
			}
		} catch (Throwable t) {
			Log.i(strings[1]);
			client.onReset();
			if (flag != 0) {
				Log.i(strings[10]);
				client.onStart();
			}

			// After the callbacks the throwable is rethrown, so the thread ends through the
			// uncaught-exception path.
			throw t;
		}

		// Exactly one branch runs: protocol error, then read error, else the clean end, the only
		// path that calls onStart whatever Config.flag is.
		if (protocolError) {
			Log.i(strings[11]);
			client.onReset();
			if (flag != 0) {
				Log.i(strings[9]);
				client.onStart();
			}
		} else if (readError != null) {
			Log.i(strings[3]);
			client.onReset();
			if (flag != 0) {
				Log.i(strings[7]);
				client.onStart();
			}
		} else {
			Log.i(strings[6]);
			client.onStart();
		}
	}
}
