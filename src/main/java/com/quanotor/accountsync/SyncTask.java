package com.quanotor.accountsync;

import android.os.AsyncTask;

import com.quanotor.App;

// Loads the contact store off the UI thread, then lets ProfileActivity open the contact its intent names.
class SyncTask extends AsyncTask<Void, Void, Void> {
	private final ProfileActivity activity;

	SyncTask(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		App.contactStore.getAllContacts();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		ProfileActivity.handleIntentFor(activity);
	}
}
