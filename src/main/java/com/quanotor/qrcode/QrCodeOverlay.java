package com.quanotor.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quanotor.DialogToastActivity;
import com.quanotor.R;

public class QrCodeOverlay extends View {
   private QrOverlayAnimation animation;
   private Paint paint = new Paint(1);
   float progress = 0.0F;
   float progressStep = 0.01F;

   public QrCodeOverlay(Context context) {
      super(context);
   }

   public QrCodeOverlay(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public QrCodeOverlay(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.animation = new QrOverlayAnimation(this, null);
      this.animation.setDuration(2000L);
      this.animation.setRepeatCount(-1);
      this.animation.setRepeatMode(2);
      this.startAnimation(this.animation);
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.clearAnimation();
   }

   @Override
   public void onDraw(Canvas canvas) {
      boolean debugMode = QrCodeActivity.debug; 
      int width = this.getWidth();
      int height = this.getHeight();
      int boxSize = Math.min(width, height) * 3 / 4;
      int left = (width - boxSize) / 2;
      int top = (height - boxSize) / 2;
      int right = left + boxSize;
      int bottom = top + boxSize;
      this.paint.setARGB(125, 50, 50, 50);  // dim the area around the scan box
	  this.paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(0.0F, 0.0F, (float)width, (float)top, this.paint);// Top
      canvas.drawRect(0.0F, (float)top, (float)left, (float)bottom, this.paint);// Left
      canvas.drawRect((float)right, (float)top, (float)width, (float)bottom, this.paint);// Right
      canvas.drawRect(0.0F, (float)bottom, (float)width, (float)height, this.paint);// bottom
  	  float strokeSize = this
  			  .getContext()
  			  .getResources().getDimension(R.dimen.autofocus_stroke_size);
  	  this.paint.setStrokeWidth(strokeSize);
  	  this.paint.setStyle(Paint.Style.STROKE);
  	  this.paint.setColor(872415231);  // qr box color
  	  canvas.drawRect((float)left, (float)top, (float)right, (float)bottom, this.paint);
  	  canvas.drawLine((float)((left + right) / 2), (float)(top - boxSize / 12), (float)((left + right) / 2), (float)(top + boxSize / 12), this.paint);
  	  canvas.drawLine((float)((left + right) / 2), (float)(bottom - boxSize / 12), (float)((left + right) / 2), (float)(bottom + boxSize / 12), this.paint);
  	  canvas.drawLine((float)(left - boxSize / 12), (float)((top + bottom) / 2), (float)(left + boxSize / 12), (float)((top + bottom) / 2), this.paint);
  	  canvas.drawLine((float)(right - boxSize / 12), (float)((top + bottom) / 2), (float)(right + boxSize / 12), (float)((top + bottom) / 2), this.paint);
  	  this.paint.setStyle(Paint.Style.STROKE); //progress bar style
  	  this.paint.setColor( -2147418368); // progress bar color
  	  this.paint.setStrokeWidth(2.0F * strokeSize); // set width
  	  int lineTop = (int)((float)top + strokeSize * 2.0F); //top of progressbar
  	  int lineBottom = (int)((float)bottom - strokeSize * 2.0F); //bottom of progressbar
  		  // progress animation
  	  if(progress > 1 || progress < 0)
  		  progressStep = -progressStep; // reverse direction at either end
  	  progress = progress + progressStep;
  	  // progress bar
  	  canvas.drawLine((float)left, (float)lineTop + (float)(lineBottom - lineTop) * progress, (float)right, (float)lineTop + (float)(lineBottom - lineTop) * progress, this.paint);
  	  if (debugMode) {
  	   	boolean trueOrFalse = (DialogToastActivity.flagEnabled == true) ? false : true;
  	    DialogToastActivity.flagEnabled = trueOrFalse;
  	  }
   }

   @Override
   protected void onVisibilityChanged(View changedView, int visibility) {
      boolean debugMode = QrCodeActivity.debug;
      if(this.getVisibility() == 0) {
         // visible: resume the scan line animation if it is not running
         if(this.getAnimation() != null || this.animation == null) {
            return;
         }
         this.startAnimation(this.animation);
         if(!debugMode) {
            return;
         }
      }
      // otherwise stop the animation
      this.clearAnimation(); 
      
   }
}
