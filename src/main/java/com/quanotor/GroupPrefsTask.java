package com.quanotor;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;

// Moves the group members that were kept in preferences into the database, then drops those preferences.
class GroupPrefsTask extends AsyncTask<Void, Void, Void> {
	private final ArrayList<SyncSet> sets;
	private final SharedPreferences preferences;

	GroupPrefsTask(ArrayList sets, SharedPreferences preferences) {
		this.sets = sets;
		this.preferences = preferences;
	}

	@Override
	protected Void doInBackground(Void... params) {
		App.messageSender.saveSyncSets(sets);
		SharedPreferences.Editor editor = preferences.edit();
		for (String key : preferences.getAll().keySet()) {
			for (SyncSet set : sets) {
				if (key.endsWith(set.getOwnerId())) {
					editor.remove(key);
				}
			}
		}
		editor.commit();
		return null;
	}
}
