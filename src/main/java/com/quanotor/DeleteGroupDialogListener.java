/*
 * Handles the delete-group dialog click: it logs a fixed message, passes the group's contact key
 * to App.retainName, raises the persisted tip count by one and dismisses the fragment.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

class DeleteGroupDialogListener implements android.content.DialogInterface.OnClickListener {
	private static final String decodedLabel;
	final ConversationsFragment.DeleteGroupDialogFragment fragment;
	final Contact group;

	static {
		// XOR-decode the log message with a five-value key
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int index = 0; length > index; index++) {
			char c = chars[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 32;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 110;
				break;
			}
			chars[index] = (char) (key ^ c);
		}
		decodedLabel = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
	}

	DeleteGroupDialogListener(
			ConversationsFragment.DeleteGroupDialogFragment deletegroupdialogfragment,
			Contact contactinfo) {
		super();
		fragment = deletegroupdialogfragment;
		group = contactinfo;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		Log.i(decodedLabel);
		App.retainName(group.contactKey);
		// The count is read and then written back one higher, so a stored 2 becomes 3.
		int j = ConversationsFragment.getTipShownCount();
		ConversationsFragment.persistCount(j + 1);
		// Dismissing comes last, after the name and count are stored, so the fragment stays up
		// until both calls return.
		fragment.dismiss();
	}
}
