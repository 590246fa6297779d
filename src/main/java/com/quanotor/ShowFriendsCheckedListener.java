package com.quanotor;

import android.view.View;
import android.widget.CompoundButton;

// The group info screen's "show friends" switch: asks the server to start (on) or stop (off) sharing live locations
// with the group; the answer updates LocationSharingCache and GroupChatInfoFriendsUpdater redraws the switch.
class ShowFriendsCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final GroupChatInfo groupChat;

	ShowFriendsCheckedListener(GroupChatInfo groupChat) {
		this.groupChat = groupChat;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		button.setVisibility(View.INVISIBLE);
		groupChat.findViewById(R.id.show_friends_switch_progress).setVisibility(View.VISIBLE);
		String jid = GroupChatInfo.getGroupJid(groupChat);
		if (checked) {
			App.sendExpiringRequest(new GroupInfoRefreshTask(this, jid, 0L));
		} else {
			App.sendNamedRequest(new GroupChatRefreshTask(this, jid));
		}
	}
}
