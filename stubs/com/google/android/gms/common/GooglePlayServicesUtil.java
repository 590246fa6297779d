// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Play services common 8.x; not served for this support
// library). A sign-in stand-in: Play services are reported present, so the screens that need them run (the tokens come
// from GoogleAuthUtil's stand-in); with nothing to resolve there is no error dialog or resolution to offer.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
		return null;
	}

	public static PendingIntent getErrorPendingIntent(int errorCode, Context context, int requestCode) {
		return null;
	}
}
