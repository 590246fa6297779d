/*
 * Unless the cleanup task is already cancelled, walks a list of message packets and either fetches
 * or uploads each one. Packets at level 1, 2 or 3 carry MediaData and are routed by their state.
 * Other packets are passed to App.scheduleMessageFetch.
 */
package com.quanotor;

import com.lanvedor.MediaData;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StringCodec;

import java.util.ArrayList;
import java.util.Iterator;

class MediaMessageRunnable implements Runnable {
	final CleanupTask task;
	final ArrayList messages;

	MediaMessageRunnable(CleanupTask cleanuptask, ArrayList arraylist) {
		super();
		task = cleanuptask;
		messages = arraylist;
	}

	public void run() {
		int flag = App.debugFlag;
		// Cancellation is checked once, before the loop; cancelling the task while the loop runs
		// does not stop it.
		if (!task.isCancelled()) {
			Iterator iterator = messages.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Packet ordernum = (Packet) iterator.next();
				if (ordernum.level == 1 || ordernum.level == 2
						|| ordernum.level == 3) {
					MediaData mediadata = (MediaData) ordernum.payload;
					mediaCheck: {
						// A media URL with no local file means the media is absent on the device,
						// so it is fetched rather than uploaded.
						if (ordernum.mediaUrl != null && (mediadata == null || mediadata.file == null)) {
							App.scheduleMessageFetch(ordernum, true);
							if (flag == 0)
								break mediaCheck;
						}
						// When StringCodec.compare ranks size below 2 the message is uploaded;
						// otherwise it is fetched.
						if (StringCodec.compare(ordernum.size, 2) < 0) {
							App.startUpload(ordernum);
							if (flag != 0) {
								App.scheduleMessageFetch(ordernum, true);
							}
						} else {
							App.scheduleMessageFetch(ordernum, true);
						}
					}
					if (flag == 0)
						continue;
				}
				App.scheduleMessageFetch(ordernum, true);
			} while (flag == 0);
		}
	}
}
