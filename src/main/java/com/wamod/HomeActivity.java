package com.wamod;

import android.widget.TextView;

/**
 * The mod's colours for the home screen's tab titles.
 */
public class HomeActivity {
	public static void changeActiveTabTextColor(TextView title) {
		title.setTextColor(utils.color(utils.KEY_ACTIVE_TAB_COLOR, title.getCurrentTextColor()));
	}

	public static void changeInactiveTabTextColor(TextView title) {
		title.setTextColor(utils.color(utils.KEY_INACTIVE_TAB_COLOR, title.getCurrentTextColor()));
	}
}
