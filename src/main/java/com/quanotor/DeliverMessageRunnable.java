/*
 * Stores one packet through the chat database's message store, then counts down the latch.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

import java.util.concurrent.CountDownLatch;

class DeliverMessageRunnable implements Runnable {
	final ChatDatabase database;
	final CountDownLatch latch;
	final Packet packet;

	DeliverMessageRunnable(
                           ChatDatabase chatdatabase, Packet ordernum,
			CountDownLatch countdownlatch) {
		super();
		database = chatdatabase;
		packet = ordernum;
		latch = countdownlatch;
	}

	public void run() {
		ChatDatabase chatdatabase = database;
		MessageStore messagestore = ChatDatabase.getMessageStore(chatdatabase);
		messagestore.store(packet);
		// The latch is counted down only after store returns, so a thread waiting on it resumes
		// once the packet has been handed to the store.
		latch.countDown();
	}
}
