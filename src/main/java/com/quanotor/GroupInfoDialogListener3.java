/*
 * Dialog button handler that removes dialog 6, then takes the selected contact's key and removes
 * that participant through GroupChatInfo.removeParticipantChecked.
 */
package com.quanotor;

import android.content.DialogInterface;

class GroupInfoDialogListener3 implements android.content.DialogInterface.OnClickListener {
	final GroupChatInfo groupChat;

	GroupInfoDialogListener3(GroupChatInfo groupchatinfo) {
		super();
		groupChat = groupchatinfo;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		groupChat.removeDialog(6);
		GroupChatInfo groupchatinfo = groupChat;
		Contact contactinfo = GroupChatInfo.getSelectedContact(groupchatinfo);
		GroupChatInfo.removeParticipantChecked(groupchatinfo,
				contactinfo.contactKey);
	}
}
