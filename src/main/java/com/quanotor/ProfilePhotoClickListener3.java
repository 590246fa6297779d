/*
 * Opens the full profile photo from the quick contact screen, but only when the contact's avatar
 * can be loaded and the contact is either a registered non-group contact or a broadcast. The
 * contact key goes into the intent under an extra key built once in the static block. Below API 21
 * it starts the viewer plainly and clears the exiting flag. Otherwise it runs a shared-element
 * transition from the photo view and posts ProfilePhotoRunnable after the medium animation time.
 */
package com.quanotor;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class ProfilePhotoClickListener3
  implements View.OnClickListener
{
  private static final String extraKey;
  final QuickContactActivity activity;
  
  static
  {
    // Each character is XORed with a key chosen by its position modulo 5, and the result is passed
    // through yo.ApplyYou.
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char ch = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 31;
        break;
      case 1: 
        key = 54;
        break;
      case 2: 
        key = 69;
        break;
      case 3: 
        key = 114;
        break;
      default: 
        key = 66;
        break;
      }
      chars[i] = ((char)(key ^ ch));
    }
    extraKey = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
  }
  
  ProfilePhotoClickListener3(QuickContactActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    if (QuickContactActivity.getContact(this.activity).avatarLoadable
        && ((QuickContactActivity.getContact(this.activity).registered && !QuickContactActivity.getContact(this.activity).isGroup())
            || QuickContactActivity.getContact(this.activity).isBroadcast()))
    {
      Intent intent = new Intent(this.activity.getApplicationContext(), ViewProfilePhoto.class);
      intent.putExtra(extraKey, QuickContactActivity.getContact(this.activity).contactKey);
      if (Build.VERSION.SDK_INT < 21)
      {
        this.activity.startActivity(intent);
        QuickContactActivity.setExiting(this.activity, false);
        if (App.debugFlag == 0) {
          return;
        }
      }
      ActivityCompat.startActivity(this.activity, intent, ActivityOptions.makeSceneTransitionAnimation(this.activity, QuickContactActivity.getPhotoView(this.activity), this.activity.getString(R.string.transition_photo)).toBundle());
      new Handler().postDelayed(new ProfilePhotoRunnable(this), this.activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }
  }
}
