// Stand-in for com.google.android.gms.auth.GoogleAuthUtil (Play services auth 8.x; not served for this support library).
// A sign-in stand-in: it hands out a token only for a Google account that the device's AccountManager holds, made from
// the account and the scope (the same pair always gets the same token); any other account is refused.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleAuthUtil {
	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	public static String getToken(Context context, String accountName, String scope, Bundle extras) throws IOException, GoogleAuthException {
		for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
			if (account.name.equals(accountName)) {
				try {
					byte[] digest = MessageDigest.getInstance("SHA-256").digest((account.name + "\n" + scope).getBytes(StandardCharsets.UTF_8));
					return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
				} catch (NoSuchAlgorithmException e) {
					throw new IOException(e);
				}
			}
		}
		throw new GoogleAuthException("BadUsername");
	}
}
