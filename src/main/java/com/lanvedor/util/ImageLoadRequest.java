/*
 * Plain holder tying an ImageView to the Packet it shows and to a BitmapLoader2 callback, kept for
 * its owning BitmapLoader.
 */
package com.lanvedor.util;

import android.widget.ImageView;

import com.quanotor.protocol.Packet;

class ImageLoadRequest
{
  final BitmapLoader parent;
  public ImageView imageView;
  public Packet jid;
  public BitmapLoader2 callback;

  public ImageLoadRequest(BitmapLoader parent, Packet jid, ImageView imageView, BitmapLoader2 callback)
  {
    this.parent = parent;
    this.jid = jid;
    this.imageView = imageView;
    this.callback = callback;
  }
}
