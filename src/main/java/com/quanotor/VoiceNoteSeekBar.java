/*
 * A custom horizontal seek bar for voice-note playback that draws a full-width track, a progress
 * segment and a round thumb, and turns touches into a progress value scaled to max. onTouchEvent
 * drives it: a press starts tracking, notifies the SeekBar.OnSeekBarChangeListener, maps the touch
 * x through updateProgressFromTouch and blocks the parent from taking the gesture. Release and
 * cancel stop tracking. setProgress repaints only on a change, and onDraw mirrors the layout for
 * right-to-left text. Listener callbacks receive null instead of a SeekBar.
 */
package com.quanotor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VoiceNoteSeekBar extends View {
  private final Rect trackRect;
  private final Paint paint;
  private int max;
  private int progress;
  private int thumbSize = 20;
  private int trackHeight = 10;
  /**
   * Default colors. XML attributes at styleable indices 2 and 3 override them.
   */
  private int progressColor = -21217;
  private int trackColor = 536870912;
  /**
   * True between startTracking and stopTracking. Move events update progress only while it is set.
   */
  private boolean tracking;
  /**
   * Recorded on a down event inside a parent that delays pressed state. Move events measure their
   * drift from it against touchSlop.
   */
  private float touchDownX;
  private int touchSlop;
  private SeekBar.OnSeekBarChangeListener listener;

  public VoiceNoteSeekBar(Context context) {
    super(context);
    // Flag 1 is Paint.ANTI_ALIAS_FLAG.
    Paint fillPaint = new Paint(1);
    this.paint = fillPaint;
    Rect bounds = new Rect();
    this.trackRect = bounds;
    this.initAttributes(context, null);
  }

  public VoiceNoteSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    Paint fillPaint = new Paint(1);
    this.paint = fillPaint;
    Rect bounds = new Rect();
    this.trackRect = bounds;
    this.initAttributes(context, attrs);
  }

  public VoiceNoteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Paint fillPaint = new Paint(1);
    this.paint = fillPaint;
    Rect bounds = new Rect();
    this.trackRect = bounds;
    this.initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    ViewConfiguration configuration = ViewConfiguration.get(context);
    this.touchSlop = configuration.getScaledTouchSlop();
    if(attrs != null) {
      // Indices follow the styleable order: thumb size, track height, progress color, track color.
      // Any attribute not set keeps the field default.
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceNoteSeekBar);
      this.thumbSize = typedArray.getDimensionPixelSize(0, this.thumbSize);
      this.trackHeight = typedArray.getDimensionPixelSize(1, this.trackHeight);
      this.progressColor = typedArray.getInteger(2, this.progressColor);
      this.trackColor = typedArray.getInteger(3, this.trackColor);
      typedArray.recycle();
    }

  }

  /**
   * Maps touch x to a fraction of the padded width, then sets progress to fraction * max,
   * truncated. For example, with width 220, paddings 10, x 60 and max 1000 on the linear path:
   * (60-10)/200 = 0.25, giving 250.
   */
  private void updateProgressFromTouch(MotionEvent event) {
    float fraction = 1.0f;
    int debugFlag = App.debugFlag;
    int width = this.getWidth();
    int paddingLeft = this.getPaddingLeft();
    int paddingRight = this.getPaddingRight();
    int available = width - paddingLeft - paddingRight;
    int x = ((int)event.getX());
    // With App.initialized set (and debugFlag 0) the mapping is mirrored. x 60 gives
    // (200-60+10)/200 = 0.75, so 750. Past the right padding gives 0, and left of the left padding
    // gives max.
    if (App.initialized) {
      if (x > width - paddingRight && debugFlag == 0) {
        fraction = 0.0f;
        setProgress((int)(fraction * getMax() + 0.0f));
        return;
      } else if (x < paddingLeft && debugFlag == 0) {
        setProgress((int)(fraction * getMax() + 0.0f));
        return;
      } else {
        // Position measured from the right edge
        float mirrored = (float)(available - x + paddingLeft) / (float)available;
        if (debugFlag == 0) {
          fraction = mirrored;
          setProgress((int)(fraction * getMax() + 0.0f));
          return;
        }
      }
    }
    // On the linear path, left of the padding clamps to 0, while right of it leaves fraction at
    // 1.0 and so gives max.
    if (x < paddingLeft && debugFlag == 0) {
      fraction = 0.0f;
    } else if (x <= width - paddingRight || debugFlag != 0) {
      fraction = (float)(x - paddingLeft) / (float)available;
    }
    this.setProgress((int)(fraction * this.getMax() + 0.0f));
  }

  /**
   * Runs once tracking starts, so a scrolling parent cannot take over the horizontal drag.
   */
  private void disallowParentIntercept() {
    ViewParent parent = this.getParent();
    if (parent != null) {
      parent.requestDisallowInterceptTouchEvent(true);
    }

  }

  // Whether an enclosing view group delays the pressed state of its children
  private boolean isChildPressedDelayed() {
    int debugFlag = App.debugFlag;
    // Below API 14 shouldDelayChildPressedState does not exist, so a delay is assumed.
    if(Build.VERSION.SDK_INT >= 14) {
      ViewParent parent = this.getParent();
      while(parent != null && parent instanceof ViewGroup) {
        if (((ViewGroup)parent).shouldDelayChildPressedState()) {
          return true;
        }
        parent = parent.getParent();
        if (debugFlag != 0) {
          break;
        }
      }
      return false;
    }
    return true;
  }

  public int getMax() {
    return this.max;
  }

  void stopTracking() {
    this.tracking = false;
    if(this.listener != null) {
      this.listener.onStopTrackingTouch(null);
    }

  }

  public int getProgress() {
    return this.progress;
  }

  void startTracking() {
    this.tracking = true;
    if(this.listener != null) {
      this.listener.onStartTrackingTouch(null);
    }

  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    int debugFlag = App.debugFlag;
    int view_width = this.getWidth();
    int padding_left = this.getPaddingLeft();
    int padding_right = this.getPaddingRight();
    int actual_width = view_width - padding_left - padding_right;
    int thumb_size;

    // The thumb radius is 3/4 of thumbSize while pressed and half otherwise. With a thumbSize of
    // 20 that is 15 or 10.
    if(this.isPressed()) {
      thumb_size = this.thumbSize * 3 / 4;
    }
    else {
      thumb_size = this.thumbSize / 2;
    }

    int maxValue = getMax();
    float fraction = 0;
    // A max of 0 keeps fraction at 0 instead of dividing by zero.
    if(maxValue > 0) {
      fraction = (float) this.getProgress() / maxValue;
    }
    // Keeps the thumb centre one radius inside the content. With content width 200, radius 10 and
    // fraction 0.5: (int)(0.5*180)+10 = 100, before the left padding is added.
    int thumb_x = ((int)(fraction * (actual_width - thumb_size * 2))) + thumb_size;
    if(App.isLeftToRight()) {
      thumb_x += padding_left;
      if(debugFlag != 0) {
        thumb_x = view_width - thumb_x - padding_right;
      }
    }
    else {
      // Right-to-left mirrors the position from the right padding edge.
      thumb_x = view_width - thumb_x - padding_right;
    }

    int view_height = this.getHeight();
    int padding_top = this.getPaddingTop();

    view_height -= padding_top;
    // Vertical centre of the area between top and bottom padding.
    int y = padding_top + (view_height - this.getPaddingBottom()) / 2;
    this.paint.setColor(this.trackColor);
    this.paint.setStyle(Paint.Style.FILL);
    // The background track spans the whole view width and ignores padding.
    this.trackRect.set(0, y - this.trackHeight / 2, this.getWidth(), this.trackHeight / 2 + y);
    canvas.drawRect(this.trackRect, this.paint);
    this.paint.setColor(this.progressColor);
    // The progress segment runs from the start edge to the thumb: from the left padding in
    // left-to-right, and to the right padding in right-to-left.
    if(App.isLeftToRight()) {
      this.trackRect.set(padding_left, y - this.trackHeight / 2, thumb_x, y + this.trackHeight / 2);
      if(debugFlag != 0) {
        this.trackRect.set(thumb_x, y - this.trackHeight / 2, view_width - padding_right, y + this.trackHeight / 2);
      }
    }
    else {
      this.trackRect.set(thumb_x, y - this.trackHeight / 2, view_width - padding_right, y + this.trackHeight / 2);
    }

    canvas.drawRect(this.trackRect, this.paint);
    // The thumb is drawn in the progress color, since the paint still holds it.
    canvas.drawCircle(((float)thumb_x), ((float)y), ((float)thumb_size), this.paint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = false;
    int debugFlag = App.debugFlag;
    if(this.isEnabled()) {
      // With the debug flag set, down falls through to move, move to up and up to cancel
      switch(event.getAction()) {
        // Action codes are the MotionEvent constants: 0 down, 2 move, 1 up, 3 cancel. Inside a
        // delaying parent, down only records x, and tracking begins later on a move.
        case 0: {
          if(this.isChildPressedDelayed()) {
            this.touchDownX = event.getX();
            if (debugFlag == 0) {
              break;
            }
          }

          this.setPressed(true);
          this.invalidate();
          this.startTracking();
          this.updateProgressFromTouch(event);
          this.disallowParentIntercept();
          if(debugFlag == 0) {
            break;
          }
        }
        case 2: {
          if(this.tracking) {
            this.updateProgressFromTouch(event);
            if (debugFlag == 0) {
              break;
            }
          }

          // Starts the deferred drag once the finger has moved more than touchSlop from
          // touchDownX.
          if(Math.abs(event.getX() - this.touchDownX) > this.touchSlop) {
            this.setPressed(true);
            this.invalidate();
            this.startTracking();
            this.updateProgressFromTouch(event);
            this.disallowParentIntercept();
          }

          if(debugFlag == 0) {
            break;
          }
        }
        case 1: {
          if(this.tracking) {
            this.updateProgressFromTouch(event);
            this.stopTracking();
            this.setPressed(false);
            if (debugFlag != 0) {
              this.startTracking();
              this.updateProgressFromTouch(event);
              this.stopTracking();
            }
          }
          else {
            // A tap that never started tracking still sets progress, wrapped in start and stop
            // calls so the listener sees a complete gesture.
            this.startTracking();
            this.updateProgressFromTouch(event);
            this.stopTracking();
          }

          this.invalidate();
          if (debugFlag == 0) {
            break;
          }
        }
        case 3: {
          if(this.tracking) {
            this.stopTracking();
            this.setPressed(false);
          }

          this.invalidate();
          break;
        }
      }

      // Every event counts as handled while the view is enabled. A disabled view returns false.
      handled = true;
    }

    return handled;
  }

  public void setMax(int max) {
    this.max = max;
  }

  public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
    this.listener = listener;
  }

  /**
   * Only a changed value triggers a repaint. No clamping to the 0 to max range is done here.
   */
  public void setProgress(int progress) {
    if(this.progress != progress) {
      this.progress = progress;
      this.invalidate();
    }

  }

  public void setProgressColor(int color) {
    this.progressColor = color;
    this.invalidate();
  }
}
