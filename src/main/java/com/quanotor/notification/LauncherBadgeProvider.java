package com.quanotor.notification;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

// Badge count of the HTC Sense launcher, set by a broadcast naming the launcher component.
class LauncherBadgeProvider extends BadgeProvider {
	@Override
	public void setBadgeCount(int count) {
		Intent intent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
		intent.putExtra("com.htc.launcher.extra.COMPONENT", new ComponentName(getPackageName(), getComponentClass()).flattenToShortString());
		intent.putExtra("com.htc.launcher.extra.COUNT", count);
		getContext().sendBroadcast(intent);
	}

	@Override
	public List getSupportedPackages() {
		return Arrays.asList(new String[] { "com.htc.launcher" });
	}
}
