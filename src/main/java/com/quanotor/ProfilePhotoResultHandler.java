/*
 * Handles the results of profile or group photo updates on the given looper. Message what 1 means
 * success, 2 a failure with an error code in arg1, and 3 a not-authorized failure; obj holds the
 * JID in each case. Each case first refreshes the cached avatar for that JID and then shows a
 * centered toast.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProfilePhotoResultHandler
  extends Handler
{
  ProfilePhotoResultHandler(Looper paramLooper)
  {
    super(paramLooper);
  }
  
  /**
   * A JID with no contact skips the cache eviction, but the event is still dispatched.
   */
  private void clearProfilePhoto(String paramString)
  {
    Contact localContact = App.contactStore.getContact(paramString);
    if (localContact != null) {
      localContact.evictAvatarCache();
    }
    App.dispatchEvent(paramString);
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    int i = App.debugFlag;
    switch (paramMessage.what)
    {
    // Unknown message codes are ignored.
    default: 
      return;
    case 1: 
      String str1 = (String)paramMessage.obj;
      clearProfilePhoto(str1);
      // A group JID gets the group-icon toast. Otherwise the toast is shown only when the JID
      // matches the current user's contactKey.
      if (JidUtils.isGroupJid(str1))
      {
        App.showCenteredToast(App.instance.getApplicationContext(), App.instance.getString(R.string.group_icon_updated), 0);
        if (i == 0) {
          return;
        }
      }
      Contact localContact = App.contactStore.getCurrentUser();
      if ((localContact != null) && (str1.equals(localContact.contactKey))) {
        App.showCenteredToast(App.instance.getApplicationContext(), App.instance.getString(R.string.profile_photo_updated), 0);
      }
      if (i == 0) {
        return;
      }
    case 2: 
      String str2 = (String)paramMessage.obj;
      clearProfilePhoto(str2);
      // arg1 carries the error code for this JID.
      App.handleErrorCode(str2, paramMessage.arg1);
      // Group JIDs get the generic failure text; other JIDs get the profile-photo failure text.
      App.showCenteredToast(App.instance.getApplicationContext(), App.instance.getString(JidUtils.isGroupJid(str2) ? R.string.failed_update_photo : R.string.failed_update_profile_photo), 0);
      if (i == 0) {
        return;
      }
    case 3: 
      String str3 = (String)paramMessage.obj;
      clearProfilePhoto(str3);
      App.handleErrorCode(str3, paramMessage.arg1);
      App.showCenteredToast(App.instance.getApplicationContext(), App.instance.getString(R.string.failed_update_photo_not_authorized), 0);
    }
  }
}
