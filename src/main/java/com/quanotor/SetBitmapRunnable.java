/*
 * Runnable that sets a loaded bitmap on the call log's photo view. Because it updates a view, it
 * must run on the UI thread.
 */
package com.quanotor;

import android.graphics.Bitmap;

class SetBitmapRunnable
    implements Runnable
{

    SetBitmapRunnable(ThumbnailLoadTask2 thumbnailloadtask, Bitmap bitmap)
    {
        holder = thumbnailloadtask;
        bitmap1 = bitmap;
    }

    @Override
    public void run()
    {
        CallLogActivity.getPhotoView(holder.activity).setImageBitmap(bitmap1);
    }

    final ThumbnailLoadTask2 holder;
    final Bitmap bitmap1;
}
