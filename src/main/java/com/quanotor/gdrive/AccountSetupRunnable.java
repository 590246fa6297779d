/*
 * Makes sure the account chosen in the listener is usable, then requests its auth token. It first
 * searches the device's accounts of one type for the chosen name, and a match goes straight to
 * SettingsGoogleDrive.fetchAuthToken. Otherwise it asks AccountManager to add an account and
 * blocks for the result bundle. It checks that bundle for an expected key and for a name equal to
 * the chosen one, then hides the error display on the UI thread and fetches the token. Because of
 * the blocking call, run must execute off the main thread.
 */
package com.quanotor.gdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvedor.util.Log;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

class AccountSetupRunnable implements Runnable {

	private static final String[] stringTable;
	/**
	 * Supplies the host activity (drive) and the account name being set up; both are read on every
	 * run.
	 */
	final AccountSelectClickListener activity;
	
	static {
		// Initialize the encoded strings.
		// Each entry is XORed with a five-char key and then passed through yo.ApplyYou.
		String[] table = new String[9];
		String encoded = "";
		int state = -1;
		int index = 0;
		// Each pass decodes one entry and stores it at index: state -1 fills slot 0, states 0 to 6
		// fill slots 1 to 7 and advance, and state 7 fills slot 8 and leaves the loop.
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char c = chars[pos];
				char key;
				switch (pos % 5) {
				case 0:
					key = '=';
					break;
				case 1:
					key = '\u001f';
					break;
				case 2:
					key = 't';
					break;
				case 3:
					key = '\u0010';
					break;
				default:
					key = '`';
				}
				chars[pos] = (char) (key ^ c);
			}
			String decoded = yo.ApplyYou(new String(chars).intern());
			switch (state) {
			case 0:
				table[index] = decoded;
				encoded = "";
				index = 2;
				state = 1;
				continue;
			case 1:
				table[index] = decoded;
				encoded = "";
				index = 3;
				state = 2;
				continue;
			case 2:
				table[index] = decoded;
				encoded = "";
				index = 4;
				state = 3;
				continue;
			case 3:
				table[index] = decoded;
				encoded = "";
				index = 5;
				state = 4;
				continue;
			case 4:
				table[index] = decoded;
				encoded = "";
				index = 6;
				state = 5;
				continue;
			case 5:
				table[index] = decoded;
				encoded = "";
				index = 7;
				state = 6;
				continue;
			case 6:
				table[index] = decoded;
				encoded = "";
				index = 8;
				state = 7;
				continue;
			case 7:
				table[index] = decoded;
				break;
			default:
				table[index] = decoded;
				encoded = "";
				index = 1;
				state = 0;
				continue;
			}
			break;
		}
		stringTable = table;
	}
	
	AccountSetupRunnable(AccountSelectClickListener account) {
		super();
		activity = account;
	}
	
	@Override
	public void run() {
		// When controlFlag is zero, the search stops at the first match and each failed check
		// returns. When it is nonzero, the loop ends after one pass and the checks only log.
		int flag = GoogleDriveService.controlFlag;
		
		AccountManager accountManager = AccountManager.get(activity.drive);
		Account[] accounts = accountManager.getAccountsByType(stringTable[4]);
		boolean found = false;
		int index = 0;
		while (index < accounts.length) {
			if (TextUtils.equals(accounts[index].name, activity.accountName)) {
				found = true;
				if (flag == 0) {
					break;
				}
			}
			index++;
			if (flag != 0) {
				break;
			}
		}
		// The account already exists on the device: use it directly.
		if (found) {
			SettingsGoogleDrive.fetchAuthToken(activity.drive, activity.accountName);
			if (flag == 0) {
				return;
			}
		}
		Bundle accountAuthResult;
		try {
			AccountManagerFuture<Bundle> accountManagerFuture = 
					AccountManager.get(activity.drive).addAccount(stringTable[3],null,null,null,activity.drive,null,null);
			// getResult blocks until the add-account flow finishes; cancellation, I/O and
			// authenticator failures are logged and end the run.
			accountAuthResult = accountManagerFuture.getResult();
		} catch (OperationCanceledException | IOException e) {
			Log.logErrorWithCause(stringTable[2], e);
			return;
		} catch (AuthenticatorException e) {
			Log.logErrorWithCause(stringTable[2], e);
			return;
		}
		
		if (!accountAuthResult.containsKey(stringTable[7])) {
			Log.e(stringTable[6]);
			if (flag == 0) {
				return;
			}
		}
		if (!accountAuthResult.get(stringTable[8]).equals(activity.accountName)) {
			Log.e(stringTable[1] + String.valueOf(accountAuthResult.get(stringTable[5])) + stringTable[0] + activity.accountName);
			if (flag == 0) {
				return;
			}
		}
		activity.drive.runOnUiThread(new ErrorInfoHider(this));
		SettingsGoogleDrive.fetchAuthToken(activity.drive, activity.accountName);
	}
}
