/*
 * Runnable that sets a seeked frame bitmap, scaled with the activity's resources, as the video
 * view's background, but only while the video is not playing, so a playing video keeps its
 * picture.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class VideoPreviewUpdater implements Runnable {
    final FrameSeekThread owner;
    final Bitmap bitmap;

    VideoPreviewUpdater(FrameSeekThread owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    public void run() {
        if (!VideoPreviewActivity.getVideoView(owner.activity).isPlaying()) {
            VideoPreviewActivity.getVideoView(owner.activity)
                    .setBackgroundDrawable(
                            new BitmapDrawable(
                                    owner.activity.getResources(),
                                    bitmap));
        }
    }
}
