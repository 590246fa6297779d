package com.quanotor.notification;

import com.quanotor.App;
import com.quanotor.Contact;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The recent messages of each chat that the message notification shows, changed on one worker thread.
public class NotificationQueue {
	private static NotificationQueue instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Map messageLists = new HashMap();

	public static synchronized NotificationQueue getInstance() {
		if (instance == null) {
			instance = new NotificationQueue();
		}
		return instance;
	}

	static Map getMessageLists(NotificationQueue queue) {
		return queue.messageLists;
	}

	// Forgets every chat and takes the notification down.
	public void clearAll() {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				messageLists.clear();
			}
		});
		worker.execute(new CancelNotificationTask(this));
	}

	// Drops the chats that have been read meanwhile; with none left, takes the notification down.
	public void update() {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				for (Iterator it = messageLists.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					Contact contact = App.contactStore.getContact((String) entry.getKey());
					if (contact == null || contact.unreadCount == 0 || ((List) entry.getValue()).isEmpty()) {
						it.remove();
					}
				}
				if (messageLists.isEmpty()) {
					new CancelNotificationTask(NotificationQueue.this).run();
				}
			}
		});
	}
}
