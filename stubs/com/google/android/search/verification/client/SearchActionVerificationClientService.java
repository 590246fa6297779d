// Stand-in for com.google.android.search.verification.client.SearchActionVerificationClientService, the client that asks
// the Google app to verify a voice action (not available here). No verifier can be reached, so every action is handed on
// as not verified.
package com.google.android.search.verification.client;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

public abstract class SearchActionVerificationClientService extends IntentService {
	public SearchActionVerificationClientService() {
		super("SearchActionVerificationClientService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		performAction(intent, false, new Bundle());
	}

	public abstract boolean performAction(Intent intent, boolean isVerified, Bundle options);
}
