/*
 * Supplies the target size and display step for loading a conversation image: the size is 70
 * percent of the window's shorter side, and a loaded bitmap is set on the row's image view, which
 * is then redrawn.
 */
package com.quanotor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class ImageSizeProvider implements com.lanvedor.util.BitmapLoader2 {

    final ConversationRowImage row;

    ImageSizeProvider(ConversationRowImage conversationRowImage) {
        row = conversationRowImage;
    }

    @Override
    public int getSize() {
        // The row's context must be an Activity, or the cast fails.
        View v = ((Activity) row.getContext()).getWindow().getDecorView();
        // E.g. a 1080 by 1920 decor view gives 1080 times 70, 75600, divided by 100, 756;
        // multiplying first keeps integer precision.
        return Math.min(v.getWidth(), v.getHeight()) * 70 / 100;
    }

    @Override
    public void displayBitmap(ImageView imageView, Bitmap bitmap, com.quanotor.protocol.Packet message) {
        // A null bitmap leaves the view as it was.
        if (bitmap != null) {
            ConversationRowImage$RowImageView.setBitmap(ConversationRowImage.getImageView(row), bitmap);
            ConversationRowImage.getImageView(row).invalidate();
        }
    }

}
