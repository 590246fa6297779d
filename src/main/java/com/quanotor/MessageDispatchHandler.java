/*
 * Handler, on the Looper it is given, that does ChatDatabase work for each message code and posts
 * results to the database's result, task or callback handlers. Packet codes store, dispatch,
 * forward or look up a cached packet; string codes claim or release an id. Other codes compact or
 * clear the store, store a KeyBlockData entry, or signal the callback handler. Codes with no case
 * go to Handler's default handling.
 */
package com.quanotor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanotor.protocol.Packet;

@SuppressLint("HandlerLeak")
final class MessageDispatchHandler extends Handler {

	/**
	 * ChatDatabase whose static helpers and handlers every case uses.
	 */
	final ChatDatabase manager;
	
	private MessageDispatchHandler(ChatDatabase manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	// Each step falls through to the next one only while flag is set.
	public void handleMessage(Message msg) {
		boolean flag = Contact.flag;
		switch (msg.what) {
		case 1:
			ChatDatabase.storeMessage(manager, msg.arg1, (Packet) msg.obj);
			if (!flag) {
				break;
			}

		case 3:
			manager.dispatchPacket((Packet) msg.obj);
			if (!flag) {
				break;
			}

		case 2:
			// Code 2 is forwarded to the result handler, with the same arg1, arg2 and packet, only
			// when shouldForward agrees.
			if (!ChatDatabase.shouldForward(manager, (Packet) msg.obj, msg.arg1)) {
				break;
			}
			
			Message.obtain(ChatDatabase.getResultHandler(manager), 2, msg.arg1, msg.arg2, msg.obj)
					.sendToTarget();
			if (!flag) {
				break;
			}

		case 11:
			Packet packet = ChatDatabase.findCachedPacket(manager, (Packet) msg.obj);
			// The reply carries arg1 1 and the cached packet when one is found, otherwise arg1 0
			// and the original packet.
			Message.obtain(
					ChatDatabase.getResultHandler(manager),
					10,
					packet != null ? 1 : 0,
					0,
					packet != null ? packet : (Packet) msg.obj)
					.sendToTarget();
			if (!flag) {
				break;
			}

		case 5:
			String s = (String) msg.obj;
			// Task 1 is always sent first, and task 2 follows only if claimId succeeds; code 6
			// does the same with releaseId.
			Message.obtain(ChatDatabase.getTaskHandler(manager), 1, s).sendToTarget();
			if (!ChatDatabase.claimId(manager, s)) {
				break;
			}
			
			Message.obtain(ChatDatabase.getTaskHandler(manager), 2, s).sendToTarget();
			if (!flag) {
				break;
			}

		case 6:
			String s1 = (String) msg.obj;
			Message.obtain(ChatDatabase.getTaskHandler(manager), 1, s1).sendToTarget();
			if (!ChatDatabase.releaseId(manager, s1)) {
				break;
			}
			
			Message.obtain(ChatDatabase.getTaskHandler(manager), 2, s1).sendToTarget();
			if (!flag) {
				break;
			}

		case 7:
			ChatDatabase.compactStore(manager);
			// Compacting is reported to the task handler as message 8, and clearing as message 9.
			Message.obtain(ChatDatabase.getTaskHandler(manager), 8).sendToTarget();
			if (!flag) {
				break;
			}

		case 8:
			ChatDatabase.clearStore(manager);
			Message.obtain(ChatDatabase.getTaskHandler(manager), 9).sendToTarget();
			if (!flag) {
				break;
			}

		case 10:
			KeyBlockData keyBlockData = (KeyBlockData) msg.obj;
			ChatDatabase.storeEntry(manager, keyBlockData.value, keyBlockData.label, keyBlockData.timestamp);
			if (!flag) {
				break;
			}

		case 12:
			Message.obtain(ChatDatabase.getCallbackHandler(manager), 7).sendToTarget();
			if (!flag) {
				break;
			}
			super.handleMessage(msg);
			break;

		default:
			super.handleMessage(msg);
			break;
		}
	}
}
