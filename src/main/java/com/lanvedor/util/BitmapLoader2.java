/*
 * Declares a size query and a call that shows a Bitmap in an ImageView for a given Packet.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quanotor.protocol.Packet;

public interface BitmapLoader2 {
   int getSize();

   void displayBitmap(ImageView imageView, Bitmap bitmap, Packet message);
}
