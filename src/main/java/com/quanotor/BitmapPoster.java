package com.quanotor;

import android.graphics.Bitmap;

/** Shows the contact's large photo once it has been loaded. */
class BitmapPoster implements Runnable {
    final ContactLoadTask3 task;
    final Bitmap bitmap;

    BitmapPoster(ContactLoadTask3 task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!this.task.isCancelled() && this.bitmap != null) {
            ContactInfo.accessPictureView(this.task.info).setImageBitmap(this.bitmap);
        }
    }
}
