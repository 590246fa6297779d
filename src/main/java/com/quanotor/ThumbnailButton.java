/*
 * Draws an ImageView bitmap clipped to a rectangle, rounded rectangle or oval, then an optional
 * border and a fill shown while pressed or selected. onDraw recomputes the shared bounds from size
 * and padding and passes them through drawBitmap, drawBorder and drawFill in that order.
 * FIT_CENTER in drawBitmap can shrink the bounds, so the border and fill follow the fitted image.
 * A radius of 0 gives a plain rectangle, a positive one rounds the corners, and a negative one
 * draws an oval. All three steps share one paint.
 */
package com.quanotor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ThumbnailButton extends ImageView {
    /**
     * Chosen once by API level: below 19 one color, on 19 and 20 the same color only when
     * Build.MANUFACTURER equals the decoded name ignoring case, else the other color.
     */
    private static int defaultColor;
    float aspectRatio;
    int borderColor;
    float borderSize;
    float radius;
    final Rect sourceRect;
    int fillColor;
    final RectF bounds;
    /**
     * When true, or when the drawable is not a BitmapDrawable, the ImageView's own drawing
     * replaces drawBitmap.
     */
    boolean useDefaultDraw;
    Paint paint;

    static {
        int i;
        if (Build.VERSION.SDK_INT < 19) {
            i = 1711315455;
        } else if (Build.VERSION.SDK_INT < 21) {
            char[] toCharArray = "".toCharArray();
            int length = toCharArray.length;
            for (int pos = 0; length > pos; pos++) {
                char toSkip;
                switch (pos % 5) {
                    case 0:
                        toSkip = 'I';
                        break;
                    case 1:
                        toSkip = 'a';
                        break;
                    case 2:
                        toSkip = ')';
                        break;
                    case 3:
                        toSkip = 'U';
                        break;
                    default:
                        toSkip = ')';
                        break;
                }
                toCharArray[pos] = (char) (toSkip ^ toCharArray[pos]);
            }
            if (jo.yousef.whatsapp.yo.ApplyYou(new String(toCharArray).intern()).equalsIgnoreCase(Build.MANUFACTURER)) {
                i = 1711315455;
            } else {
                i = 419430400;
            }
        } else {
            i = 419430400;
        }
        defaultColor = i;
    }

    public ThumbnailButton(Context context) {
        super(context);
        this.radius = 0.0f;
        this.fillColor = defaultColor;
        this.bounds = new RectF();
        this.sourceRect = new Rect();
        init(context, null);
    }

    public ThumbnailButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.radius = 0.0f;
        this.fillColor = defaultColor;
        this.bounds = new RectF();
        this.sourceRect = new Rect();
        init(context, attrs);
    }

    public ThumbnailButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.radius = 0.0f;
        this.fillColor = defaultColor;
        this.bounds = new RectF();
        this.sourceRect = new Rect();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads styleable entries 0 to 5 (fill color, radius, border size, border color, aspect
        // ratio, default-draw flag), each defaulting to the field's current value; the paint
        // starts white.
        setBackgroundDrawable(new PressedFocusedDrawable(null));
        if (attrs != null) {
            TypedArray attrsParsed = context.obtainStyledAttributes(attrs, R.styleable.ThumbnailButton);
            this.radius = attrsParsed.getDimension(1, this.radius);
            this.aspectRatio = attrsParsed.getFloat(4, this.aspectRatio);
            this.fillColor = attrsParsed.getInteger(0, this.fillColor);
            this.borderSize = attrsParsed.getDimension(2, this.borderSize);
            this.borderColor = attrsParsed.getInteger(3, this.borderColor);
            this.useDefaultDraw = attrsParsed.getBoolean(5, this.useDefaultDraw);
            attrsParsed.recycle();
        }
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setColor(-1);
    }

    protected void drawBorder(Canvas canvas) {
        // Draws nothing unless both the size is positive and the color is nonzero. It leaves the
        // paint in STROKE style, so drawFill sets FILL itself.
        if (this.borderSize > 0.0f && this.borderColor != 0) {
            this.paint.setColor(this.borderColor);
            this.paint.setStrokeWidth(this.borderSize);
            this.paint.setStyle(Paint.Style.STROKE);
            // A radius of 0 still takes this branch and draws a plain rectangle; only a negative
            // radius reaches the full 360-degree arc, an oval.
            if (this.radius >= 0.0f) {
                canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);
                if (App.debugFlag == 0) {
                    return;
                }
            }
            canvas.drawArc(this.bounds, 0.0f, 360.0f, true, this.paint);
        }
    }

    protected void drawFill(Canvas canvas) {
        if (isEnabled()) {
            // The overlay appears only while the view is enabled and also pressed or selected.
            if (isSelected() || isPressed()) {
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(this.fillColor);
                if (this.radius >= 0.0f) {
                    canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);
                    if (App.debugFlag == 0) {
                        return;
                    }
                }
                canvas.drawArc(this.bounds, 0.0f, 360.0f, true, this.paint);
            }
        }
    }

    protected void drawBitmap(Canvas canvas) {
        int sc = App.debugFlag;
        if (getDrawable() != null) {
            // The cast relies on onDraw calling this only for a BitmapDrawable.
            Bitmap b = ((BitmapDrawable) getDrawable()).getBitmap();
            int bw = b.getWidth();
            int bh = b.getHeight();
            fitted: {
                if (getScaleType() == ScaleType.FIT_CENTER) {
                    this.sourceRect.set(0, 0, bw, bh);
                    // A wider bitmap keeps the full width with height scaled and centered;
                    // otherwise the full height is kept. For example, a 200x100 bitmap in 100x100
                    // bounds gives 2 > 1, so destHeight = 100*100/200 = 50, top 25, bottom 75.
                    if (((float) bw / bh) > this.bounds.width() / this.bounds.height()) {
                        float destHeight = (this.bounds.width() * ((float) bh)) / ((float) bw);
                        float centerY = (this.bounds.top + this.bounds.bottom) / 2.0f;
                        this.bounds.top = centerY - (destHeight / 2.0f);
                        this.bounds.bottom = this.bounds.top + destHeight;
                        if (sc == 0) {
                            break fitted;
                        }
                    }
                    float destWidth = (this.bounds.height() * ((float) bw)) / ((float) bh);
                    float centerX = (this.bounds.left + this.bounds.right) / 2.0f;
                    this.bounds.left = centerX - (destWidth / 2.0f);
                    this.bounds.right = this.bounds.left + destWidth;
                    if (sc == 0) {
                        break fitted;
                    }
                }
                // crop the bitmap to a centered square
                int extra = (bw - bh) / 2;
                if (extra > 0) {
                    this.sourceRect.set(extra, 0, bw - extra, bh);
                    if (sc != 0) {
                        this.sourceRect.set(0, -extra, bw, bh + extra);
                    }
                } else {
                    this.sourceRect.set(0, -extra, bw, bh + extra);
                }
            }
            int count = 0;
            if (this.radius != 0.0f) {
                // 31 is Canvas.ALL_SAVE_FLAG. The layer is cleared, the white shape is drawn into
                // it, and SRC_IN then keeps bitmap pixels only where that shape is opaque.
                count = canvas.saveLayer(this.bounds, null, 31);
                this.paint.setColor(-1);
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawARGB(0, 0, 0, 0);
                if (this.radius >= 0.0f) {
                    canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);
                    if (sc != 0) {
                        canvas.drawArc(this.bounds, 0.0f, 360.0f, true, this.paint);
                    }
                } else {
                    canvas.drawArc(this.bounds, 0.0f, 360.0f, true, this.paint);
                }
                this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            canvas.drawBitmap(b, this.sourceRect, this.bounds, this.paint);
            if (this.radius != 0.0f) {
                // Clearing the transfer mode before restoring lets the border and fill draw
                // normally, and restoreToCount composites the masked layer back.
                this.paint.setXfermode(null);
                canvas.restoreToCount(count);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Recomputed on each draw because drawBitmap may have shrunk the bounds on the previous
        // pass.
        this.bounds.left = (float) getPaddingLeft();
        this.bounds.right = (float) (getWidth() - getPaddingLeft());
        this.bounds.top = (float) getPaddingTop();
        this.bounds.bottom = (float) (getHeight() - getPaddingBottom());
        if (this.useDefaultDraw || !(getDrawable() instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            if (App.debugFlag != 0) {
                drawBitmap(canvas);
            }
        } else {
            drawBitmap(canvas);
        }
        drawBorder(canvas);
        drawFill(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an exact 1 makes the view square, sized by the width spec; for example, an EXACTLY
        // 120 width spec gives 120x120.
        if (this.aspectRatio == 1.0f) {
            int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(size, size);
            if (App.debugFlag == 0) {
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * These setters do not invalidate, so a change shows on the next draw.
     */
    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setBorderSize(float size) {
        this.borderSize = size;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

}
