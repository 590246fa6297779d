/*
 * Thumbnail target whose getSize asks for 88 times the display density, so 176 pixels at density
 * 2.0. displayBitmap sets only non-null bitmaps and ignores the packet.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quanotor.DisplayScale;
import com.quanotor.protocol.Packet;

public class ImageViewThumbnailTarget implements BitmapLoader2
{

    public ImageViewThumbnailTarget()
    {
    }

    @Override
    public int getSize()
    {
        return (int)(88F * DisplayScale.getInstance().density);
    }

    @Override
    public void displayBitmap(ImageView imageView, Bitmap bitmap, Packet msgObj2)
    {
        if(bitmap != null)
            imageView.setImageBitmap(bitmap);
    }

}
