/*
 * Gesture listener that turns horizontal flings on a GalleryView into a step to the next or
 * previous child. It does not step when touch mode is 1, when the current TouchImageView reports
 * imageChanged, or when the current child is the first or last. It returns true only when the
 * index changed, so other flings are reported as unhandled.
 */
package com.quanotor;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryFlingListener
  extends GestureDetector.SimpleOnGestureListener
{
  final GalleryView galleryView;
  
  GalleryFlingListener(GalleryView paramGalleryView)
  {
    this.galleryView = paramGalleryView;
  }
  
  @Override
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    try
    {
      // ignore mostly vertical flings
      if (Math.abs(paramMotionEvent1.getY() - paramMotionEvent2.getY()) > 250.0F) {
        return false;
      }
      // fling to the left: next item
      if ((paramMotionEvent1.getX() - paramMotionEvent2.getX() > 120.0F) && (Math.abs(paramFloat1) > 200.0F))
      {
        if ((GalleryView.getTouchMode(this.galleryView) != 1)
            && (!((TouchImageView)this.galleryView.getChildAt(GalleryView.getCurrentIndex(this.galleryView))).imageChanged)
            && (GalleryView.getCurrentIndex(this.galleryView) < this.galleryView.getChildCount() - 1))
        {
          this.galleryView.setCurrentIndex(1 + GalleryView.getCurrentIndex(this.galleryView));
          return true;
        }
        return false;
      }
      // fling to the right: previous item
      if ((paramMotionEvent2.getX() - paramMotionEvent1.getX() > 120.0F) && (Math.abs(paramFloat1) > 200.0F))
      {
        if ((GalleryView.getTouchMode(this.galleryView) != 1)
            && (!((TouchImageView)this.galleryView.getChildAt(GalleryView.getCurrentIndex(this.galleryView))).imageChanged)
            && (GalleryView.getCurrentIndex(this.galleryView) > 0))
        {
          this.galleryView.setCurrentIndex(-1 + GalleryView.getCurrentIndex(this.galleryView));
          return true;
        }
        return false;
      }
    }
    catch (Exception localException) {}
    return false;
  }
}
