/*
 * ClickHandler passes the click to handleClick, which logs a tell-a-friend event tagged as coming
 * from the contact picker list and then opens the app sharing flow from the picker that the
 * adapter holds.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;

import com.lanvedor.fieldstats.UiDetailUsageType;
import com.lanvedor.fieldstats.UiUsageType;

// "Tell a friend" button of the contact picker list.
class TellFriendClickListener extends ClickHandler {
	final ContactPickerPagerAdapter adapter;

	TellFriendClickListener(ContactPickerPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleClick(View view) {
		// The event is logged before sharing starts, with the picker list as its detail.
		CallStats.logEventWithDetail(UiUsageType.TELL_A_FRIEND, UiDetailUsageType.CONTACTPICKER_LIST);
		App.shareApp(this.adapter.picker);
	}
}
