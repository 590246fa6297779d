/*
 * Draws a caption bar across the bottom of a thumbnail button: a filled band whose lower corners
 * follow the inherited corner radius, holding one line of text cut with an ellipsis to fit and an
 * optional icon at the left. Each constructor sets defaults, and then loadAttributes replaces them
 * with any values given in XML. The setters only store values. The paints are built lazily on the
 * first draw that has text, and they take colour and size at that moment. When text is null or
 * empty, only the superclass drawing happens.
 */
package com.quanotor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ThumbnailTextButton extends ThumbnailButton {
  /**
   * Reused as the oval for both bottom corner arcs, and then left holding the left one.
   */
  private RectF backgroundRect;
  private int backgroundColor;
  private Paint backgroundPaint;
  private int textColor;
  private TextPaint textPaint;
  private float textSize;
  private int textGravity;
  private CharSequence text;
  private Drawable icon;
  /**
   * Reused on every draw to receive the measured pixel bounds of the ellipsized text.
   */
  private Rect textBounds;

  public ThumbnailTextButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    // ARGB 0x99000000 is black at about 60% opacity, white (-1) is used for text, and gravity 17
    // is Gravity.CENTER.
    this.backgroundColor = -1728053248;
    this.textColor = -1;
    this.textSize = 15.0F;
    this.textGravity = 17;
    loadAttributes(context, attrs);
  }

  public ThumbnailTextButton(Context context) {
    super(context);
    this.backgroundColor = -1728053248;
    this.textColor = -1;
    this.textSize = 15.0F;
    this.textGravity = 17;
    loadAttributes(context, null);
  }

  public ThumbnailTextButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.backgroundColor = -1728053248;
    this.textColor = -1;
    this.textSize = 15.0F;
    this.textGravity = 17;
    loadAttributes(context, attrs);
  }

  private void loadAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      // Attribute indexes 0 to 5 follow the order of the ThumbnailTextButton styleable. Any
      // attribute that is absent keeps the default set by the constructor.
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThumbnailTextButton);
      this.text = typedArray.getText(0);
      this.textSize = typedArray.getDimension(2, this.textSize);
      this.textGravity = typedArray.getInt(4, this.textGravity);
      this.textColor = typedArray.getInt(3, this.textColor);
      this.backgroundColor = typedArray.getInt(5, this.backgroundColor);
      // A resource id of 0 means no icon attribute was given, so icon stays null.
      int iconResId = typedArray.getResourceId(1, 0);
      if (iconResId != 0)
        this.icon = context.getResources().getDrawable(iconResId);
      // The TypedArray must be recycled after reading, and this happens only inside the attrs
      // branch where one was obtained.
      typedArray.recycle();
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    // The flag is read once per draw and only used to force centred text further down.
    int debugFlag = App.debugFlag;
   super.onDraw(canvas);
   if (!TextUtils.isEmpty(this.text)) {
      // These lazy inits run on the first draw with text, so backgroundColor, textColor or
      // textSize changed after that moment never reach the existing paints.
      if (this.backgroundPaint == null)
       {
         this.backgroundPaint = new Paint();
         this.backgroundPaint.setAntiAlias(true);
         this.backgroundPaint.setStyle(Paint.Style.FILL);
         this.backgroundPaint.setColor(this.backgroundColor);
       }
      if (this.textPaint == null)
      {       
         this.textPaint = new TextPaint();
         this.textPaint.setAntiAlias(true);
         this.textPaint.setColor(this.textColor);
         this.textPaint.setTextSize(this.textSize);
         // Centre alignment makes textX the horizontal midpoint of the drawn string, which the
         // gravity cases below rely on.
         this.textPaint.setTextAlign(Paint.Align.CENTER);
      }
      if (this.backgroundRect == null)
       {
         this.backgroundRect = new RectF();
      }
      if (this.textBounds == null)
      {
        this.textBounds = new Rect();
      }
      // For example, textSize 15 gives a bar 18.75 high and a padding of 3.75.
      float barHeight = 1.25F * this.textSize; // 1.25 of Text size
      float padding = barHeight - this.textSize;  // text padding
      Path path = new Path();
      // The outline runs along the bar's top edge and down the right side to where the corner
      // starts. It then arcs through the bottom-right corner from 0 to 90 degrees, runs along the
      // bottom, arcs the bottom-left corner from 90 to 180 degrees, and climbs back up the left
      // side.
      path.moveTo(this.bounds.left, this.bounds.bottom - barHeight);
      path.lineTo(this.bounds.right, this.bounds.bottom - barHeight);
      path.lineTo(this.bounds.right, this.bounds.bottom - this.radius);
      this.backgroundRect.set(this.bounds.right - 2.0F * this.radius, this.bounds.bottom - 2.0F * this.radius, this.bounds.right,
          this.bounds.bottom);
      path.arcTo(this.backgroundRect, 0.0F, 90.0F);
      path.lineTo(this.radius + this.bounds.left, this.bounds.bottom);
      this.backgroundRect.set(this.bounds.left, this.bounds.bottom - 2.0F * this.radius, this.bounds.left + 2.0F * this.radius,
          this.bounds.bottom);
      path.arcTo(this.backgroundRect, 90.0F, 90.0F);
      path.lineTo(this.bounds.left, this.bounds.bottom - barHeight);
      canvas.drawPath(path, this.backgroundPaint);
      // The string is truncated with an ellipsis to the bounds width less one radius, so it never
      // runs past the rounded ends.
      String str = TextUtils.ellipsize(this.text, this.textPaint, this.bounds.width() - this.radius,
          TextUtils.TruncateAt.END).toString();
      this.textPaint.getTextBounds(str, 0, str.length(), this.textBounds);
      float textX;
      switch (this.textGravity)
      {
      case 3:
        // Gravity 3 (left) puts the midpoint half the text width plus padding from the left edge.
        // The width is halved as an int, so a 41 px text gives 20 + 3.75 = 23.75 px in from the
        // left.
        textX = this.bounds.left + (this.textBounds.right - this.textBounds.left) / 2 + padding;
        break;
      case 5:
        // Gravity 5 (right) mirrors the left case from the right edge. Any other value centres the
        // text.
        textX = this.bounds.right - (this.textBounds.right - this.textBounds.left) / 2 - padding;
        break;
      default:
        textX = (this.bounds.right + this.bounds.left) / 2.0F;
      }
      // with the debug flag set the text is always centered
      if (debugFlag != 0)
      {
        textX = (this.bounds.right + this.bounds.left) / 2.0F;
      }
      int length = str.length();
      // The baseline sits at the bar's middle plus half the text size, less half the descent. With
      // bottom 100, a bar of 18.75 and size 15, that is 100 - 9.375 + 7.5 - descent/2.
      float textY = this.bounds.bottom - barHeight / 2.0F + this.textSize / 2.0F - this.textPaint.descent() / 2.0F;
      Paint paint = this.textPaint;
      canvas.drawText(str, 0, length, textX, textY, paint);
      if (this.icon != null)
      {
        // The width is scaled from the icon's intrinsic aspect ratio to the bar height. The
        // vertical span is the textSize band centred in the bar, and the icon sits padding plus
        // radius in from the left edge whatever the gravity.
        float iconWidth = this.icon.getIntrinsicWidth() * barHeight / this.icon.getIntrinsicHeight();
        int left = (int)(this.bounds.left + padding + this.radius);
        int top = (int)(this.bounds.bottom - barHeight + (barHeight - this.textSize) / 2.0F);
        int right = (int)(iconWidth + (this.bounds.left + padding + this.radius));
        int bottom = (int)(this.bounds.bottom - (barHeight - this.textSize) / 2.0F);
        this.icon.setBounds(left, top, right, bottom);
        this.icon.draw(canvas);
      }
    }
   
  }

  /**
   * Does not call super, so only the caption bar colour is stored and the view's own background
   * stays as it was.
   */
  @Override
  public void setBackgroundColor(int color){
    this.backgroundColor = color;
  }
  

  /**
   * Like the other setters, this stores the value without calling invalidate, so a redraw must be
   * triggered separately.
   */
  public void setIcon(Drawable drawable)
  {
    this.icon = drawable;
  }

  public void setText(CharSequence text)
  {
    this.text = text;
  }

  public void setTextGravity(int gravity)
  {
    this.textGravity = gravity;
  }

  public void setTextSize(float size)
  {
    this.textSize = size;
  }
}
