/*
 * Handler on a ConnectionThread's looper that turns MessageEventListener callbacks into messages
 * and handles them on that looper. Acks become what 0, notifications what 1 and deliveries what 2,
 * each with the argument as obj. handleMessage passes them, with owner, to ConnectionThread's
 * static setCallbackFor, sessionChangedFor and forwardMessageFor. The single log text is built
 * once in the static initializer.
 */
package com.quanotor.messaging;

import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.ProtocolClient;

import jo.yousef.whatsapp.yo;

final class MessageHandler extends Handler implements MessageEventListener {
	private static final String strings;

	final ConnectionThread owner;

	static {
		char[] charArray = "".toCharArray();
		int len = charArray.length;
		// Each character is XORed with one of five keys chosen by i % 5; the result passes once
		// through yo.ApplyYou and becomes the log line for what 0.
		for (int i = 0; len > i; i++) {
			char c = charArray[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 51;
				break;
			}

			charArray[i] = (char) (c ^ key);
		}

		strings = yo.ApplyYou(new String(charArray).intern());
	}

	public MessageHandler(ConnectionThread thread) {
		// Binding to owner's looper makes handleMessage run on that looper's thread, not the
		// caller's.
		super(thread.getLooper());
		owner = thread;
	}

	@Override
	public void onAckReceived(MessageListener listener) {
		// obtainMessage takes a pooled Message and sendToTarget queues it here, so the work
		// happens later on owner's looper.
		obtainMessage(0, listener).sendToTarget();
	}

	@Override
	public void onNotificationReceived(ProtocolClient argument) {
		obtainMessage(1, argument).sendToTarget();
	}

	@Override
	public void onMessageDelivered(MessageKey argument) {
		obtainMessage(2, argument).sendToTarget();
	}

	@Override
	public void handleMessage(Message argument) {
		// Config.flag is read once, so the whole message is handled under one value.
		int flag = Config.flag;
		switch (argument.what) {
		case 0:
			Log.i(strings);
			ConnectionThread.setCallbackFor(owner, (MessageListener) argument.obj);
			if (flag != 0) {
				break;
			}

			// With flag 0, an ack only installs the listener.
			return;
		case 1:
			// what 1 leaves the switch to reach sessionChangedFor below.
			break;
		case 2:
			ConnectionThread.forwardMessageFor(owner, (MessageKey) argument.obj);
			return;
		default:
			return;
		}

		ConnectionThread.sessionChangedFor(owner, (ProtocolClient) argument.obj);
		// With flag 0, a notification stops after sessionChangedFor.
		if (flag == 0) {
			return;
		}

		ConnectionThread.forwardMessageFor(owner, (MessageKey) argument.obj);
	}
}
