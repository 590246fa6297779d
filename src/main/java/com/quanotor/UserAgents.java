package com.quanotor;

import android.content.pm.PackageManager;
import android.os.Build;

// The User-Agent the app's own HTTP requests send: app package and version, Android release, device maker and model.
final class UserAgents {
	private static String userAgent;

	static String getUserAgent() {
		if (userAgent == null) {
			String version;
			try {
				version = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				version = "";
			}
			userAgent = App.instance.getPackageName() + "/" + version + " Android/" + Build.VERSION.RELEASE + " Device/" + Build.MANUFACTURER + "-" + Build.MODEL;
		}
		return userAgent;
	}
}
