package com.quanotor.notification;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

// Badge count of the Sony home screen, set by a broadcast naming the launcher activity.
class ActivityBadgeProvider extends BadgeProvider {
	@Override
	public void setBadgeCount(int count) {
		Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
		intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", getComponentClass());
		intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
		intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
		intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", getPackageName());
		getContext().sendBroadcast(intent);
	}

	@Override
	public List getSupportedPackages() {
		return Arrays.asList(new String[] { "com.sonyericsson.home", "com.sonymobile.home" });
	}
}
