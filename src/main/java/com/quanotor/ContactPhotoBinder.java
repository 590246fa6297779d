/*
 * Supplies the thumbnail size for a bitmap loader. It shows the loaded bitmap, or a default image
 * icon when the bitmap is null, inside a rounded drawable whose look depends on whether the packet
 * was sent by this user.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanvedor.util.BitmapLoader2;
import com.lanvedor.util.BitmapUtils;
import com.quanotor.protocol.Packet;

final class ContactPhotoBinder implements BitmapLoader2 {

   @Override
   public int getSize() {
      // 88 density-independent pixels converted to pixels, for example 176 at density 2.0.
      return (int)(88.0F * DisplayScale.getInstance().density);
   }

   @Override
   public void displayBitmap(ImageView view, Bitmap bitmap, Packet packet) {
      if(bitmap != null) {
    	 view.setImageDrawable(new RoundedThumbDrawable(view.getContext(), bitmap, packet.connection.fromMe));
         if(App.debugFlag == 0) {
            return;
         }
      }

      view.setImageDrawable(new RoundedThumbDrawable(view.getContext(), BitmapUtils.getImageIcon(view.getContext()), packet.connection.fromMe));
   }
}
