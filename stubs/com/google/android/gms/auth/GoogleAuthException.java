// Stand-in for com.google.android.gms.auth.GoogleAuthException (Play services auth 8.x; not served for this support library).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message) {
		super(message);
	}
}
