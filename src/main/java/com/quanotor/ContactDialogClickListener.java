package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

import com.lanvedor.fieldstats.CallSource;

// The actions on a contact whose balloon was long-pressed on the map of recent locations.
class ContactDialogClickListener implements DialogInterface.OnClickListener {
	final GroupChatRecentLocationsActivity activity;

	ContactDialogClickListener(GroupChatRecentLocationsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Contact contact = GroupChatRecentLocationsActivity.getContactInfo(this.activity);
		switch (which) {
			case 0:
				this.activity.startActivity(Conversation.createIntent(contact));
				break;
			case 1:
				App.startVoipCall(contact, this.activity, CallSource.CONTACT_INFO);
				break;
			case 2:
				if (contact.jid != null) {
					ContactInfo.startContactInfo(contact, this.activity);
					break;
				}
				this.activity.startActivityForResult(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
						.putExtra(ContactsContract.Intents.Insert.PHONE, contact.getNormalizedJid()), 10);
				break;
			case 3:
				this.activity.startActivityForResult(new Intent(Intent.ACTION_INSERT_OR_EDIT).setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
						.putExtra(ContactsContract.Intents.Insert.PHONE, contact.getNormalizedJid()), 11);
				break;
		}
		this.activity.removeDialog(0);
	}
}
