/*
 * Fetches the group contact's avatar at size 640 in doInBackground, then passes it in
 * onPostExecute to showPicture with the large group placeholder drawable and color. Both callbacks
 * only delegate to loadAvatar and applyAvatar.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class GroupAvatarLoader extends AsyncTask<Void, Void, Bitmap>
{
  final GroupChatInfo activity;
  
  GroupAvatarLoader(GroupChatInfo paramGroupChatInfo) {
    this.activity = paramGroupChatInfo;
  }
  
  protected Bitmap loadAvatar(Void[] paramArrayOfVoid) {
    return GroupChatInfo.getGroupContact(this.activity).getAvatar(640, 0.0F, false);
  }
  
  protected void applyAvatar(Bitmap paramBitmap)
  {
    this.activity.showPicture(paramBitmap, R.drawable.avatar_group_large, R.color.avatar_group_large);
  }
  
  @Override
  protected Bitmap doInBackground(Void ... paramVarArgs) {
    return loadAvatar(paramVarArgs);
  }
  
  @Override
  protected void onPostExecute(Bitmap paramBitmap) {
    applyAvatar(paramBitmap);
  }
}
