package com.quanotor;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

// Photo of the contact info screen: shows the contact's profile photo full size, if there is one to load.
class ProfilePhotoClickListener2 implements View.OnClickListener {
	final ContactInfo info;

	ProfilePhotoClickListener2(ContactInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View view) {
		Contact contact = ContactInfo.accessContact(this.info);
		if (!contact.avatarLoadable) {
			return;
		}
		Intent intent = new Intent(this.info, ViewProfilePhoto.class);
		intent.putExtra("jid", contact.contactKey);
		ActivityCompat.startActivity(this.info, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this.info,
				ContactInfo.accessPictureView(this.info), this.info.getString(R.string.transition_photo)).toBundle());
	}
}
