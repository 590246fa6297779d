package com.quanotor;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

class ProfilePhotoClickListener implements View.OnClickListener {

    final ProfileInfoActivity profileActivity;

    ProfilePhotoClickListener(ProfileInfoActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View v) {
        if (ProfileInfoActivity.isUpdating(profileActivity)) {
            Intent intent = new Intent(profileActivity, ViewProfilePhoto.class);
            intent.putExtra(extraKey, ProfileInfoActivity.getContact(profileActivity).contactKey);
            ActivityCompat.startActivity(profileActivity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(
                    profileActivity,
                    ProfileInfoActivity.getPhotoView(profileActivity),
                    profileActivity.getString(R.string.transition_photo)
            ).toBundle());
            return;
        }
        ProfilePhotoHelper.startPhotoPicker(ProfileInfoActivity.getContact(profileActivity), profileActivity, 12);
    }

    private static final String extraKey;
    static {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i2 = 0;
        while (length > i2) {
            char c;
            char c2 = charArray[i2];
            switch (i2 % 5) {
                case 0:
                    c = 'P';
                    break;
                case 1:
                    c = '-';
                    break;
                case 2:
                    c = 'f';
                    break;
                case 3:
                    c = 'Z';
                    break;
                default:
                    c = '$';
                    break;
            }
            charArray[i2] = (char) (c ^ c2);
            i2++;
        }
        extraKey = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
    }
}
