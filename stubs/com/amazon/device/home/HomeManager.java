// Stand-in for com.amazon.device.home.HomeManager, Amazon's home screen SDK (only present on Amazon devices, not available here).
package com.amazon.device.home;

import android.content.Context;

public class HomeManager {
	private static HomeManager instance;

	public static synchronized HomeManager getInstance(Context context) {
		if (instance == null) {
			instance = new HomeManager();
		}
		return instance;
	}

	// there is no Amazon home screen here to show the widget on
	public void updateWidget(GroupedListHeroWidget widget) {
	}
}
