/*
 * Builds thumbnail frames for a video timeline in the background. It reads the video's duration
 * and samples frameCount frames at evenly spaced times. Any frame larger than the target in both
 * sizes is cropped to a centered square and scaled into a frameWidth by frameHeight bitmap. Each
 * frame is published as soon as it is ready. On the UI thread the frames are added to the view's
 * list, and the view is redrawn at most every 500 ms, plus once more when the task ends.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.lanvedor.util.MediaUtils;

class VideoFrameExtractTask extends AsyncTask
{
  /**
   * Holds the time of the last redraw. It is set when extraction starts and updated in addFrames.
   */
  long startTime;
  final VideoTimelineView view;
  final float frameWidth;
  final float frameHeight;
  final int frameCount;
  
  VideoFrameExtractTask(VideoTimelineView paramVideoTimelineView, float paramFloat1, float paramFloat2, int paramInt)
  {
    view = paramVideoTimelineView;
    frameWidth = paramFloat1;
    frameHeight = paramFloat2;
    frameCount = paramInt;
  }
  
  protected Void extractFrames(Void[] paramArrayOfVoid)
  {
    int k = App.debugFlag;
    MediaMetadataRetriever localMediaMetadataRetriever = new MediaMetadataRetriever();
    localMediaMetadataRetriever.setDataSource(VideoTimelineView.getVideoFile(view).getAbsolutePath());
    // Key 9 is METADATA_KEY_DURATION, in milliseconds. parseLong throws if the retriever returns
    // null for it.
    long l1 = Long.parseLong(localMediaMetadataRetriever.extractMetadata(9));
    startTime = System.currentTimeMillis();
    RectF localRectF = new RectF(0.0F, 0.0F, frameWidth, frameHeight);
    Rect localRect = new Rect();
    int i = 0;
    while (i < frameCount)
    {
      // Cancellation is checked once per frame, so a cancelled task stops before its next frame.
      if (isCancelled()) {
        return null;
      }
      // Frame time in microseconds.
      long l2 = 1000L * l1 * i / frameCount;
      Bitmap localBitmap = null;
      try
      {
        // Any exception, or a missing method on older platforms, leaves the frame null, and the
        // null is still published.
        localBitmap = localMediaMetadataRetriever.getFrameAtTime(l2);
      }
      catch (Exception|NoSuchMethodError localException) {}
      Bitmap localFrame = localBitmap;
      if (localBitmap != null)
      {
        int n = localBitmap.getWidth();
        int m = localBitmap.getHeight();
        float f3 = n;
        // A frame not larger than the target in both sizes is published at its own size, without
        // cropping.
        if ((f3 > frameWidth) && (m > frameHeight))
        {
          localFrame = Bitmap.createBitmap((int)frameWidth, (int)frameHeight, localBitmap.getConfig());
          // Crop the centered square of the frame.
          if (n > m)
          {
            localRect.top = 0;
            localRect.bottom = m;
            // Landscape case: a 640x480 frame gives left 80 and right 560, a 480-wide square.
            localRect.left = ((n - m) / 2);
            localRect.right = (localRect.left + m);
          }
          if ((n <= m) || (k != 0))
          {
            localRect.left = 0;
            localRect.right = n;
            // Portrait or square case: a 480x640 frame gives top 80 and bottom 560.
            localRect.top = ((m - n) / 2);
            localRect.bottom = (n + localRect.top);
          }
          new Canvas(localFrame).drawBitmap(localBitmap, localRect, localRectF, VideoTimelineView.getPaint(view));
        }
      }
      // Only the source of a scaled copy is recycled. When the frame is null or unscaled, the two
      // references are equal and nothing is recycled.
      if (localFrame != localBitmap) {
        localBitmap.recycle();
      }
      publishProgress(new Bitmap[] { localFrame });
      i++;
      if (k != 0) {
        break;
      }
    }
    MediaUtils.release(localMediaMetadataRetriever);
    return null;
  }
  
  protected void finishExtraction(Void paramVoid)
  {
    view.invalidate();
  }
  
  protected void addFrames(Bitmap[] paramArrayOfBitmap)
  {
    int i = App.debugFlag;
    int j = paramArrayOfBitmap.length;
    int k = 0;
    while (k < j)
    {
      Bitmap localBitmap = paramArrayOfBitmap[k];
      VideoTimelineView.getFrames(view).add(localBitmap);
      k++;
      if (i != 0) {
        break;
      }
    }
    // Redraw at most every 500 ms.
    if (System.currentTimeMillis() > startTime + 500L)
    {
      startTime = System.currentTimeMillis();
      view.invalidate();
    }
  }
  
  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return extractFrames((Void[])paramArrayOfObject);
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    finishExtraction((Void)paramObject);
  }
  
  @Override
  protected void onProgressUpdate(Object[] paramArrayOfObject)
  {
    addFrames((Bitmap[])paramArrayOfObject);
  }
}
