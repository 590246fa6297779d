/*
 * A chat-bubble image view that draws a bitmap cropped to fit the bubble, then an optional corner
 * shade, then the incoming or outgoing frame on top. The enclosing row writes its private state
 * (bitmap, media data, source dimensions, shade and direction flags) through the static accessors
 * before layout. onMeasure takes its size from the window and the stored source aspect ratio.
 * onDraw applies matching crops so the bitmap fills the measured bounds.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lanvedor.MediaData;

public class ConversationRowImage$RowImageView extends ImageView {
   /**
    * Source image size after orientation correction, as set by the row. onMeasure takes the aspect
    * ratio from these values and onDraw scales faceY by imageHeight, so both must be nonzero
    * before the view is measured or drawn.
    */
   private int imageHeight;
   /**
    * Whether the bottom-corner shade is drawn. It is turned on only when the row has no caption.
    */
   private boolean showShade;
   private boolean outgoing;
   private int imageWidth;
   private MediaData mediaData;
   private Bitmap bitmap;
   /**
    * Reused on every draw so no Paint is allocated per frame.
    */
   private Paint paint = new Paint();
   private Rect viewBounds = new Rect();
   private Rect tempRect = new Rect();

   public ConversationRowImage$RowImageView(Context context) {
      super(context);
      this.init();
   }

   public ConversationRowImage$RowImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public ConversationRowImage$RowImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init();
   }

   /**
    * These accessors let the enclosing row reach the private fields, and each setter returns the
    * value it stored.
    */
   static int getImageWidth(ConversationRowImage$RowImageView view) {
      return view.imageWidth;
   }

   static int setImageWidth(ConversationRowImage$RowImageView view, int imageWidth) {
      view.imageWidth = imageWidth;
      return imageWidth;
   }

   static Bitmap setBitmap(ConversationRowImage$RowImageView view, Bitmap bitmap) {
      view.bitmap = bitmap;
      return bitmap;
   }

   static MediaData setMediaData(ConversationRowImage$RowImageView view, MediaData mediaData) {
      view.mediaData = mediaData;
      return mediaData;
   }

   /**
    * Anti-aliasing, dithering and bitmap filtering smooth the bitmap when it is scaled into the
    * view bounds.
    */
   private void init() {
      this.paint.setAntiAlias(true);
      this.paint.setDither(true);
      this.paint.setFilterBitmap(true);
      this.paint.setColor(-1);
   }

   static boolean setShowShade(ConversationRowImage$RowImageView view, boolean showShade) {
      view.showShade = showShade;
      return showShade;
   }

   static int setImageHeight(ConversationRowImage$RowImageView view, int imageHeight) {
      view.imageHeight = imageHeight;
      return imageHeight;
   }

   static boolean setOutgoing(ConversationRowImage$RowImageView view, boolean outgoing) {
      view.outgoing = outgoing;
      return outgoing;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // Reset to opaque white on every draw so the paint's alpha never fades the bitmap.
      this.paint.setColor(-1);
      // The whole view is the destination, and the chosen source rectangle is stretched into it.
      this.viewBounds.set(0, 0, this.getWidth(), this.getHeight());
      if (this.bitmap != null) {
         Rect source = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
         if (this.bitmap.getHeight() > this.bitmap.getWidth()) {
            // Portrait images are cropped to a square, moved down towards the face if one is known.
            source.bottom = this.bitmap.getWidth();
            int faceY;
            // faceY is measured in imageHeight units, and without it the crop centres on a point
            // one third of the way down.
            if (this.mediaData.faceY > 0) {
               faceY = this.mediaData.faceY;
            } else {
               faceY = this.imageHeight / 3;
            }

            // With a 400x800 bitmap, imageWidth 1000, imageHeight 2000 and no face, faceY is 666,
            // which is over 333. The bottom becomes min(800, 666*800/2000 + 400*2/3) = 266 + 266 =
            // 532 and the top becomes 132.
            if (faceY > this.imageWidth / 3) {
               int bottom = source.bottom;
               source.bottom = Math.min(this.bitmap.getHeight(), faceY * this.bitmap.getHeight() / this.imageHeight + bottom * 2 / 3);
               source.top = source.bottom - bottom;
               // If shifting would go past the top edge, the square snaps back to the top of the
               // bitmap.
               if (source.top < 0) {
                  source.top = 0;
                  source.bottom = bottom;
               }
            }
         } else if (this.bitmap.getWidth() * 10 > this.bitmap.getHeight() * 24) {
            // Very wide images are cropped around the center to a 2.4:1 ratio.
            source.left = (this.bitmap.getWidth() - this.bitmap.getHeight() * 24 / 10) / 2;
            source.right = (this.bitmap.getWidth() + this.bitmap.getHeight() * 24 / 10) / 2;
         }

         // A null bitmap draws nothing here, so only the shade and frame show until the loader
         // supplies one.
         canvas.drawBitmap(this.bitmap, source, this.viewBounds, this.paint);
      }

      // The shade is shared by all rows, so its bounds are reset on each draw at intrinsic size.
      // It sits in the bottom-right corner for left-to-right layouts and the bottom-left
      // otherwise.
      if (this.showShade) {
         if (App.isLeftToRight()) {
            ConversationRowImage.getMediaShade()
                  .setBounds(this.viewBounds.right - ConversationRowImage.getMediaShade().getIntrinsicWidth(),
                  this.viewBounds.bottom - ConversationRowImage.getMediaShade().getIntrinsicHeight(),
                  this.viewBounds.right, this.viewBounds.bottom);
         } else {
            ConversationRowImage.getMediaShade()
                  .setBounds(this.viewBounds.left,
                  this.viewBounds.bottom - ConversationRowImage.getMediaShade().getIntrinsicHeight(),
                  this.viewBounds.left + ConversationRowImage.getMediaShade().getIntrinsicWidth(), this.viewBounds.bottom);
         }

         ConversationRowImage.getMediaShade().draw(canvas);
      }

      // The frame is drawn last so it overlaps both bitmap and shade. As a shared drawable, it
      // gets this view's bounds right before drawing.
      Drawable frame;
      if (this.outgoing) {
         frame = ConversationRowImage.outgoingFrame;
      } else {
         frame = ConversationRowImage.incomingFrame;
      }

      frame.setBounds(this.viewBounds);
      frame.draw(canvas);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The context must be an Activity for this cast. In a 1080x1920 window, width is 1080*70/100
      // = 756.
      View decorView = ((Activity) this.getContext()).getWindow().getDecorView();
      int width = Math.min(decorView.getWidth(), decorView.getHeight()) * 70 / 100;
      int height = this.imageHeight * width / this.imageWidth;
      // A 1000x2000 source gives 1512, which is clamped to a 756 square. A 3000x500 source gives
      // 126, and since 7560 > 3024 the height becomes 7560/24 = 315, matching the 2.4:1 crop in
      // onDraw.
      if (height > width) {
         height = width;
      } else if (width * 10 > height * 24) {
         height = width * 10 / 24;
      }

      this.setMeasuredDimension(width, height);
   }
}
