/*
 * Loads a contact's avatar for a Conversation screen off the main thread and then shows it.
 * doInBackground hands off to loadAvatar, and onPostExecute passes the resulting bitmap to
 * showAvatar on the UI thread, as AsyncTask arranges.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class AvatarLoadTask extends AsyncTask<Void, Void, Bitmap>
{
  final Conversation conversation;

  private AvatarLoadTask(Conversation paramConversation)
  {
    this.conversation = paramConversation;
  }

  AvatarLoadTask(Conversation paramConversation, ConversationClearListener paramConversationClearListener)
  {
    this(paramConversation);
  }

  protected Bitmap loadAvatar(Void[] paramArrayOfVoid)
  {
    // The avatar is requested at the conversation image view's pixel size with the small avatar
    // radius; a null result is replaced by the contact's default avatar.
    Bitmap localBitmap = this.conversation.contact.getAvatar(this.conversation.getResources().getDimensionPixelSize(R.dimen.conversation_imageview_size), this.conversation.getResources().getDimension(R.dimen.small_avatar_radius), false);
    if (localBitmap == null)
      localBitmap = this.conversation.contact.getDefaultAvatar();
    return localBitmap;
  }

  protected void showAvatar(Bitmap paramBitmap)
  {
    Conversation.getAvatarView(this.conversation).setImageDrawable(new AvatarBorderDrawable(this.conversation, this.conversation.getResources(), paramBitmap));
    // 0 is View.VISIBLE, so the view is shown only after its drawable has been set.
    Conversation.getAvatarView(this.conversation).setVisibility(0);
  }

  @Override
  protected Bitmap doInBackground(Void... paramArrayOfVoid)
  {
    return loadAvatar(paramArrayOfVoid);
  }

  @Override
  protected void onPostExecute(Bitmap paramBitmap)
  {
    showAvatar(paramBitmap);
  }
}
