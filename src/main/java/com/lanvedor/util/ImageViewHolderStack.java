/*
 * Stack of ImageLoadRequests for a BitmapLoader: requests can be removed by ImageView or searched
 * by the connection of their Packet, and the static getter exposes the raw stack.
 */
package com.lanvedor.util;

import android.widget.ImageView;

import com.quanotor.protocol.Packet;

import java.util.Iterator;
import java.util.Stack;

class ImageViewHolderStack
{
  final BitmapLoader parent;
  private Stack holders;

  ImageViewHolderStack(BitmapLoader parent)
  {
    this.parent = parent;
    this.holders = new Stack();
  }

  static Stack getHolders(ImageViewHolderStack stack)
  {
    return stack.holders;
  }

  public void removeForView(ImageView view)
  {
    int bypassOverride = Log.bypassFlag;

    int j = 0;
    while (j < this.holders.size())
    {
      ImageLoadRequest request = (ImageLoadRequest)this.holders.get(j);
      // With the flag at zero, j is not advanced after a removal because the next request has
      // shifted into slot j, so every request for the view is removed, adjacent ones included.
      if (request.imageView == view) {
        this.holders.remove(j);
        if (bypassOverride == 0)
          continue;
      }
      j++;
      if (bypassOverride != 0)
        break;
    }
  }

  public boolean hasContact(Packet packet)
  {
	int bypassOverride = Log.bypassFlag;

    for (Iterator iterator = this.holders.iterator(); iterator.hasNext(); ) {
      ImageLoadRequest request = (ImageLoadRequest)iterator.next();
      // Only the connection fields are compared, so any request for the same connection counts.
      if (request.jid.connection.equals(packet.connection))
        return true;
      if (bypassOverride != 0) {
        break;
      }
    }
    return false;
  }
}
