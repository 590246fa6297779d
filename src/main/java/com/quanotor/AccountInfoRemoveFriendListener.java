/*
 * On click, shows the friend chooser panel, hides the chosen user's details and clears the stored
 * friend jid, returning the screen to its picking state.
 */
package com.quanotor;

import android.view.View;

// Removes the chosen friend and shows the friend picker again.
class AccountInfoRemoveFriendListener implements View.OnClickListener {
	final AccountInfoActivity activity;

	AccountInfoRemoveFriendListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.findViewById(R.id.choose_friend_panel).setVisibility(View.VISIBLE);
		this.activity.findViewById(R.id.user_details_panel).setVisibility(View.GONE);
		AccountInfoActivity.setFriendJid(this.activity, null);
	}
}
