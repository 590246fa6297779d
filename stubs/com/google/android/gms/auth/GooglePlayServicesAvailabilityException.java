// Stand-in for com.google.android.gms.auth.GooglePlayServicesAvailabilityException (Play services auth 8.x; not served for this support library).
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
	GooglePlayServicesAvailabilityException(String message) {
		super(message, null);
	}
}
