/*
 * Background worker that fills avatar image views. It waits on the loader's queue of holder pairs,
 * pops one pair at a time, renders that contact's avatar at the loader's size and radius, and
 * posts the bitmap to the UI thread. The queue list is shared with producers, which must call
 * notify on that same list for the wait to end. The loop stops when the thread is interrupted,
 * either through the interrupted flag checked after each item or through InterruptedException
 * thrown from wait.
 */
package com.quanotor;

import android.app.Activity;
import android.graphics.Bitmap;

final class ImageLoaderThread
  extends Thread
{
  /**
   * Set once in the static block and passed to Thread's constructor as this thread's name.
   */
  private static final String threadName;
  final AvatarLoader loader;
  
  // Decodes the obfuscated thread name
  static
  {
    char[] arrayOfChar = "".toCharArray();
    int j = arrayOfChar.length;
    for (int i = 0; j > i; i++)
    {
      char c = arrayOfChar[i];
      int k;
      switch (i % 5)
      {
      case 0:
        k = 52;
        break;
      case 1:
        k = 29;
        break;
      case 2:
        k = 4;
        break;
      case 3:
        k = 37;
        break;
      default:
        k = 55;
        break;
      }
      arrayOfChar[i] = ((char)(k ^ c));
    }
    threadName = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  ImageLoaderThread(AvatarLoader paramAvatarLoader)
  {
    super(threadName);
    loader = paramAvatarLoader;
  }
  
  @Override
  public void run()
  {
    try
    {
      do
      {
        if (ImageViewStack.getHolders(AvatarLoader.getQueue(loader)).size() == 0) {
          synchronized (ImageViewStack.getHolders(AvatarLoader.getQueue(loader)))
          {
            ImageViewStack.getHolders(AvatarLoader.getQueue(loader)).wait();
          }
        }
        if (ImageViewStack.getHolders(AvatarLoader.getQueue(loader)).size() != 0)
        {
          ContactPhotoPair localPair;
          synchronized (ImageViewStack.getHolders(AvatarLoader.getQueue(loader)))
          {
            localPair = (ContactPhotoPair)ImageViewStack.getHolders(AvatarLoader.getQueue(loader)).pop();
          }
          // The avatar is rendered on this worker thread, so the UI thread only receives the
          // finished bitmap.
          Bitmap localBitmap = localPair.info.getAvatar(AvatarLoader.getSize(loader), AvatarLoader.getRadius(loader), true);
          // Only apply if the view still shows the same entry
          if (localPair.photoView.getTag().equals(localPair.info.cacheKey(AvatarLoader.getSize(loader), AvatarLoader.getRadius(loader))))
          {
            ThumbnailApplyRunnable localRunnable = new ThumbnailApplyRunnable(loader, localBitmap, localPair.photoView, localPair.info);
            ((Activity)localPair.photoView.getContext()).runOnUiThread(localRunnable);
          }
        }
      } while (!Thread.interrupted());
    }
    catch (InterruptedException localInterruptedException) {}
  }
}
