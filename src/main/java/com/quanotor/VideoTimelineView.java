/*
 * Draws a strip of video frames across the view's width, one tile for each height-sized slot.
 * onDraw creates the frames list sized to the tile count and starts a VideoFrameExtractTask for
 * it. Later draws paint whatever entries the list holds, skipping nulls. A new file or a change of
 * width drops the list and cancels the running task, so the next draw starts over.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

public class VideoTimelineView extends View {
   /**
    * Null means extraction has not been started for the current file and width.
    */
   private ArrayList frames;
   /**
    * Width the current frames list was built for.
    */
   private int cachedWidth;
   private File videoFile;
   private Paint paint = new Paint(1);
   private RectF destRect = new RectF();
   private Rect srcRect = new Rect();
   private AsyncTask frameTask;

   public VideoTimelineView(Context context) {
      super(context);
   }

   static File getVideoFile(VideoTimelineView view) {
      return view.videoFile;
   }

   static Paint getPaint(VideoTimelineView view) {
      return view.paint;
   }

   static ArrayList getFrames(VideoTimelineView view) {
      return view.frames;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      int flag = App.debugFlag;
      super.onDraw(canvas);
      if(this.videoFile != null) {
         // A resize makes the tile count stale, so the list and any running task are discarded.
         if(this.cachedWidth != this.getWidth()) {
            this.cachedWidth = this.getWidth();
            this.frames = null;
            if(this.frameTask != null) {
               this.frameTask.cancel(true);
               this.frameTask = null;
            }
         }

         if(this.frames == null) {
            if(this.frameTask != null) {
               return;
            }

            // The tile count is width / height in whole tiles, and tiles are stretched to fill the
            // width: 1000x100 gives 10 tiles of 100 px, and 1050x100 gives 10 tiles of 105 px.
            int frameCount = this.getWidth() / this.getHeight();
            float frameHeight = (float)this.getHeight();
            float frameWidth = (float)this.getWidth() / (float)frameCount;
            this.frames = new ArrayList(frameCount);
            this.frameTask = new VideoFrameExtractTask(this, frameWidth, frameHeight, frameCount);
            this.frameTask.execute(new Void[0]);
            if(flag == 0) {
               return;
            }
         }

         int frameCount = this.getWidth() / this.getHeight();
         float frameWidth = (float)this.getWidth() / (float)frameCount;
         this.destRect.top = 0.0F;
         this.destRect.bottom = (float)this.getHeight();
         int position = 0;

         while(position < this.frames.size()) {
            this.destRect.left = (float)position * frameWidth;
            this.destRect.right = this.destRect.left + frameWidth;
            Bitmap bitmap = (Bitmap)this.frames.get(position);
            if(bitmap != null) {
               int width = bitmap.getWidth();
               int height = bitmap.getHeight();
               // Center-crop the frame to a square.
               crop: {
                  if(width > height) {
                     this.srcRect.top = 0;
                     this.srcRect.bottom = height;
                     // Example: a 160x90 frame uses source columns 35 to 125.
                     this.srcRect.left = (width - height) / 2;
                     this.srcRect.right = this.srcRect.left + height;
                     if(flag == 0) {
                        break crop;
                     }
                  }

                  this.srcRect.left = 0;
                  this.srcRect.right = width;
                  // Example: a 90x160 frame uses source rows 35 to 125.
                  this.srcRect.top = (height - width) / 2;
                  this.srcRect.bottom = width + this.srcRect.top;
               }

               canvas.drawBitmap(bitmap, this.srcRect, this.destRect, this.paint);
            }

            ++position;
            if(flag != 0) {
               return;
            }
         }
      }
   }

   /**
    * Drops frames and cancels extraction for the previous file, then invalidates so the next
    * onDraw starts extraction for the new one.
    */
   public void setVideoFile(File file) {
      this.videoFile = file;
      this.frames = null;
      if(this.frameTask != null) {
         this.frameTask.cancel(true);
         this.frameTask = null;
      }

      this.invalidate();
   }
}
