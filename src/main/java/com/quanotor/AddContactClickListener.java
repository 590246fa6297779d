/*
 * Click handler that starts the add-contact flow for the contact and avatar held by its
 * ViewSharedContactActivity, passing that activity and 1 along.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.ContactHelper;

class AddContactClickListener implements View.OnClickListener {
		final ViewSharedContactActivity activity;

		AddContactClickListener(ViewSharedContactActivity viewSharedContactActivity) {
			this.activity = viewSharedContactActivity;
		}

		public void onClick(View v) {
			ContactHelper.addContactIntent(ViewSharedContactActivity.getContact(this.activity),
					ViewSharedContactActivity.getAvatar(this.activity), this.activity, 1);
		}
	}
