package com.quanotor.notification;

import android.database.Cursor;
import android.net.Uri;

import com.quanotor.App;

// Whether a notification sound is a row the system's media provider can give to a notification.
class ConversationNotifier {
	static boolean hasMediaRows(Uri uri) {
		Cursor cursor = null;
		try {
			cursor = App.contentResolver.query(uri, null, null, null, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (RuntimeException e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
