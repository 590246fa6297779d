package com.lanvedor.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quanotor.DisplayScale;
import com.quanotor.protocol.Packet;

// BitmapLoader's callback when the caller gives none: a plain thumbnail set on the view.
final class JpegCallback implements BitmapLoader2 {
    @Override
    public int getSize() {
        return (int) (100.0F * DisplayScale.getInstance().density);
    }

    @Override
    public void displayBitmap(ImageView imageView, Bitmap bitmap, Packet message) {
        imageView.setImageBitmap(bitmap);
    }
}
