/*
 * Click handler that opens the photo picker for the reminder's contact through
 * ProfilePhotoHelper.startPhotoPicker, passing the reminder and 12.
 */
package com.quanotor;

import android.view.View;

class ProfilePhotoClickListener4 implements View.OnClickListener {
	final ProfilePhotoReminder reminder;

	ProfilePhotoClickListener4(ProfilePhotoReminder profilephotoreminder) {
		super();
		reminder = profilephotoreminder;
	}

	public void onClick(View view) {
		ProfilePhotoReminder profilephotoreminder = reminder;
		Contact contactinfo = ProfilePhotoReminder
				.getContact(profilephotoreminder);
		ProfilePhotoHelper.startPhotoPicker(contactinfo, reminder, 12);
	}
}
