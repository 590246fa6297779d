// Stand-in for com.google.android.gms.auth.GoogleAuthUtil (Play services auth 8.x; not served for this support library).
// Tokens come from Play services, which are missing here: every request fails the way the real one does then.
package com.google.android.gms.auth;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope, Bundle extras) throws IOException, GoogleAuthException {
		throw new GooglePlayServicesAvailabilityException("Google Play services are missing");
	}
}
