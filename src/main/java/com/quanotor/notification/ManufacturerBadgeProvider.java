package com.quanotor.notification;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lanvedor.util.Log;

import java.util.Arrays;
import java.util.List;

// Badge count of the launcher of Samsung devices, kept in its badge content provider (one row per app).
class ManufacturerBadgeProvider extends BadgeProvider {
	private static final Uri BADGE_URI = Uri.parse("content://com.sec.badge/apps");

	@Override
	public void setBadgeCount(int count) {
		ContentResolver resolver = getContext().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("package", getPackageName());
		values.put("class", getComponentClass());
		values.put("badgecount", count);
		String[] args = { getPackageName() };
		Cursor cursor = null;
		try {
			cursor = resolver.query(BADGE_URI, new String[] { "_id" }, "package = ?", args, null);
			if (cursor != null && cursor.moveToFirst()) {
				resolver.update(BADGE_URI, values, "package = ?", args);
			} else {
				resolver.insert(BADGE_URI, values);
			}
		} catch (Exception e) {
			Log.e(e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public List getSupportedPackages() {
		return Arrays.asList(new String[] { "com.sec.android.app.launcher", "com.sec.android.app.twlauncher" });
	}
}
