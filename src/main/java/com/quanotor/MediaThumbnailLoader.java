/*
 * Bitmap loader for media thumbnails on the chat info screen. It reports the size given at
 * construction and shows the loaded bitmap or, when loading gave none, a placeholder drawable
 * chosen by the packet's level. If even that yields no bitmap, the image drawable is set as a
 * resource.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class MediaThumbnailLoader implements com.lanvedor.util.BitmapLoader2 {

    final ChatInfoActivity activity;
    /**
     * Returned by getSize as the requested load size.
     */
    final int placeholderId;

    MediaThumbnailLoader(ChatInfoActivity activity, int placeholderId) {
        this.activity = activity;
        this.placeholderId = placeholderId;
    }

    @Override
    public int getSize() {
        return this.placeholderId;
    }

    @Override
    public void displayBitmap(ImageView imageView, Bitmap bitmap, com.quanotor.protocol.Packet message) {
        int flag = App.debugFlag;
        if (bitmap == null) {
            // Levels 3, 2 and 1 map to the video, audio and image drawables; with App.debugFlag
            // set, levels 2 and 1 use the video drawable too.
            int resid = 0;
            if (message.level == 3) {
                resid = R.drawable.media_video;
            } else if (message.level == 2) {
                resid = R.drawable.media_audio;
                if (flag != 0) {
                    resid = R.drawable.media_video;
                }
            } else if (message.level == 1) {
                resid = R.drawable.media_image;
                if (flag != 0) {
                    resid = R.drawable.media_video;
                }
            }

            // For any other level resid stays 0; decodeResource returns null for a resource it
            // cannot decode, which leads to the image drawable below.
            bitmap = BitmapFactory.decodeResource(App.instance.getResources(), resid);

        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // With App.debugFlag set, the view is then overwritten with the image drawable.
            if (flag == 0) {
                return;
            }
        }
        imageView.setImageResource(R.drawable.media_image);
    }

}
