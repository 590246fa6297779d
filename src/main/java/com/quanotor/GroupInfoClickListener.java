/*
 * Confirms leaving a group. A button press logs a fixed info message and then sends the leave
 * request for the group shown by the group info screen.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

class GroupInfoClickListener implements DialogInterface.OnClickListener {
	/**
	 * Set once in the static block: each char is XORed with a key picked by its position modulo 5,
	 * and the result goes through ApplyYou.
	 */
	private static final String logTag;
	
	final GroupChatInfo groupInfo;
	
	
	GroupInfoClickListener(GroupChatInfo info) {
		groupInfo = info;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i(logTag);
		GroupChatInfo.leaveGroupRequest(groupInfo);
	}
	
	
	// Decodes the obfuscated log message
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; chars.length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 93;
					break;
			}
			chars[i] = (char) (key ^ c);
		}
		logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
	}
}
