/*
 * Image view built on ImageViewTouchBase that never consumes touch events itself and adds two
 * overlays in onDraw. When showPlayIcon is set, it draws a play bitmap over the screen position of
 * the image's centre. When showEdge is set and imageChanged is false, it fills a black strip at
 * the right edge. The black paint, touchMode and savedScale are static, so every instance shares
 * them. The two constructors differ only in the recycler they register.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quanotor.wallpaper.ImageViewTouchBase;

public class TouchImageView extends ImageViewTouchBase {

  public static Paint blackPaint;
  public static int touchMode = 0;
  public static float savedScale = -1.0F;
  
  /**
   * Cleared by setImageBitmap, so the edge strip can draw again after each new bitmap.
   */
  boolean imageChanged = false;
  int mode;
  boolean enabled;
  boolean showPlayIcon;
  boolean pendingReset;
  protected boolean showEdge;
  private static float defaultScale = 3f;
  boolean zoomEnabled;
  private Handler handler;
  public float scale;
  DisplayScale dimensions;
  private long lastTime;
  static {
    
    // Built once when the class loads and shared by every instance's edge drawing.
    blackPaint = new Paint();
    blackPaint.setColor(0xff000000);
  }
  
  public TouchImageView(Context context) {
    super(context);
    this.mode = 0;
    this.enabled = true;
    this.showPlayIcon = false;
    this.pendingReset = false;
    this.zoomEnabled = true;
    this.handler = new TouchResetHandler(this);
    this.scale = 1.0f;
    this.dimensions = DisplayScale.getInstance();
    setRecycler(new PageRecycler(this));
  }

  public TouchImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.mode = 0;
    this.enabled = true;
    this.showPlayIcon = false;
    this.pendingReset = false;
    this.zoomEnabled = true;
    this.handler = new TouchResetHandler(this);
    this.scale = 1.0f;
    this.dimensions = DisplayScale.getInstance();
    setRecycler(new BitmapRecycler(this));
  }



  /**
   * Static accessor to an instance's lastTime, for callers in the same package.
   */
  static long getLastTime(TouchImageView view) {
    return view.lastTime;
  }

  @Override
  public void panBy(float x, float y) {
    super.panBy(x, y);
  }

  @Override
  public void zoomTo(float value, float x, float y) {
    super.zoomTo(value, x, y);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (this.showPlayIcon) {
      Paint paint = new Paint();
      paint.setDither(true);
      // The drawable is fetched and cast to BitmapDrawable on each draw, so the resource must be a
      // bitmap.
      Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.mviewer_videoplay)).getBitmap();
      Matrix imageMatrix = new Matrix(getImageMatrix());
      if (getDrawable() != null) {
        // The intrinsic centre is computed with integer halves and then mapped through a copy of
        // the image matrix to view coordinates. Only the mapped x is used: the icon is centred
        // horizontally on the image and vertically on the view.
        float points[] = { (getDrawable().getIntrinsicWidth() / 2), (getDrawable().getIntrinsicHeight() / 2) };
        imageMatrix.mapPoints(points);
        canvas.drawBitmap(icon, getPaddingLeft() + points[0] - (icon.getWidth() / 2), getHeight() / 2 - (icon.getHeight() / 2), paint);
      }
    }
    if (this.showEdge && !this.imageChanged) {
      // Both rectangles cover the same area: a strip headerHeight wide at the right edge, spanning
      // the full height.
      Rect topEdge = new Rect((getWidth() - dimensions.headerHeight), 0, getWidth(), getHeight());
      Rect bottomEdge = new Rect((getWidth() - dimensions.headerHeight), 0, getWidth(), getHeight());
      canvas.drawRect(topEdge, blackPaint);
      canvas.drawRect(bottomEdge, blackPaint);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (getDrawable() != null) {
    }
  }

  /**
   * Returning false leaves every touch unhandled here, so events pass on to parent views.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }

  @Override
  public void setImageBitmap(Bitmap bitmap) {
    this.imageChanged = false;
    super.setImageBitmap(bitmap);
  }
}
