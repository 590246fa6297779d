/*
 * Stack of ImageRequests that can be cleared of every entry for one ImageView; the static getter
 * hands the raw stack to package code.
 */
package com.lanvedor.util;

import android.widget.ImageView;

import java.util.Stack;

class ImageViewRequestStack
{
  private final Stack requests = new Stack();

  private ImageViewRequestStack()
  {
  }

  // created from outside only through the marker constructor
  ImageViewRequestStack(AccessMarker marker)
  {
    this();
  }

  static Stack getRequests(ImageViewRequestStack stack)
  {
    return stack.requests;
  }

  public void removeForView(ImageView view)
  {
    int bypassOverride = Log.bypassFlag;

    int j = 0;
    while (j < this.requests.size())
    {
      ImageRequest request = (ImageRequest)this.requests.get(j);
      // j stays put after a removal so the element shifted into slot j is checked too.
      if (request.imageView == view) {
        this.requests.remove(j);
        if (bypassOverride == 0)
          continue;
      }
      j++;
      if (bypassOverride != 0)
        break;
    }
  }
}
