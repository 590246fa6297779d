package com.quanotor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.preference.PreferenceActivity;

// Base of the settings screens: shows messages, progress and the clock/expiry warnings the way DialogToastActivity does.
public class DialogToastPreferenceActivity extends PreferenceActivity implements BackupCallback {
	private ProgressDialog progressDialog;

	@Override
	public void showMessage(int messageId) {
		showMessageText(getString(messageId));
	}

	@Override
	public void showMessageText(String text) {
		new AlertDialog.Builder(this).setMessage(text).setPositiveButton(R.string.ok, null).show();
	}

	@Override
	public void showFormattedMessage(int titleId, int messageId, String[] formatArgs) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(getString(messageId, (Object[]) formatArgs))
				.setPositiveButton(R.string.ok, null);
		if (titleId != 0) {
			builder.setTitle(titleId);
		}
		builder.show();
	}

	@Override
	public void showProgress(int titleId, int messageId) {
		dismissProgress();
		this.progressDialog = ProgressDialog.show(this, titleId != 0 ? getString(titleId) : null, getString(messageId), true, false);
	}

	@Override
	public void dismissProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	// Tells that the phone's clock is wrong.
	@Override
	public boolean isConnected() {
		AppDialogs.clockWrongDialog(this).show();
		return true;
	}

	// Tells that this version of the app has expired.
	@Override
	public boolean isCancelled() {
		AppDialogs.softwareTooOldDialog(this).show();
		return true;
	}

	@Override
	public boolean isReady() {
		return !isFinishing();
	}

	// An activity holds no account credentials to check.
	@Override
	public boolean checkCredentials(String account, String secret) {
		return false;
	}
}
