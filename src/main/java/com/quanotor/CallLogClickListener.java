/*
 * On any dialog button press, blocks the contact the call log activity currently shows, passing
 * true and that contact's key to BlockListManager.blockContact.
 */
package com.quanotor;

import android.content.DialogInterface;

class CallLogClickListener implements DialogInterface.OnClickListener {
	final CallLogActivity activity;

	CallLogClickListener(CallLogActivity _activity) {
		activity = _activity;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BlockListManager.blockContact(activity, true, CallLogActivity.getContact(activity).contactKey);
	}
}
