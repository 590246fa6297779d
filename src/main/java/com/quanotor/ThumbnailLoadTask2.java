/*
 * Background task that loads the call log contact's avatar at the mid avatar size and radius, then
 * posts it to the UI thread. doInBackground forwards to loadAvatar, which hands the bitmap to
 * SetBitmapRunnable instead of touching views.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class ThumbnailLoadTask2 extends AsyncTask {
    final CallLogActivity activity;

    ThumbnailLoadTask2(CallLogActivity activity) {
        this.activity = activity;
    }

    // Carrega o avatar do contato de forma assíncrona.
    public Void loadAvatar(Void[] voids) {
        int avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.mid_avatar_size);
        float avatarRadius = activity.getResources().getDimension(R.dimen.mid_avatar_radius);
        Bitmap avatar = CallLogActivity.getContact(activity).getAvatar(avatarSize, avatarRadius, false);

        // If the contact has no avatar, the default avatar is scaled to an avatarSize square. For
        // example, a 96 px dimension gives a 96×96 bitmap.
        if (avatar == null) {
            avatar = CallLogActivity.getContact(activity).getDefaultAvatar();
            if (avatar != null) {
                avatar = Bitmap.createScaledBitmap(avatar, avatarSize, avatarSize, true);
            }
        }

        // Nothing is posted if no bitmap was found or the task was cancelled while loading.
        if (avatar != null && !isCancelled()) {
            activity.runOnUiThread(new SetBitmapRunnable(this, avatar));
        }

        return null;
    }

    @Override
    public Object doInBackground(Object[] objs) {
        return loadAvatar((Void[]) objs);
    }
}
