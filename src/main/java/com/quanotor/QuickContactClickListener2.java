package com.quanotor;

import android.view.View;

import com.lanvedor.fieldstats.CallSource;

// Call button of the quick contact card: calls the contact and closes the card.
class QuickContactClickListener2 implements View.OnClickListener {
	final QuickContactActivity activity;

	QuickContactClickListener2(QuickContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		App.startVoipCall(QuickContactActivity.getContact(this.activity), this.activity, CallSource.CONTACT_INFO);
		QuickContactActivity.setExiting(this.activity, false);
	}
}
