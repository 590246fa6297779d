/*
 * Draws one bitmap through two matrices. baseMatrix holds only the quarter-turn rotation and moves
 * the rotated photo to the origin. matrix holds the uniform zoom and pan, which configure resets
 * whenever the bitmap, size, rotation or reserved height changes. Pinch, scroll, fling and
 * double-tap all end in scaleTo or translate. translate clamps every move so the photo is centred
 * on an axis where it is smaller than the view and has no gap at the edges where it is larger.
 * offset is a separate vertical shift applied at draw time, and touches are refused until it is
 * marked settled.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows one photo fitted to the view, with pinch and double-tap zoom, panning, flinging and rotation in
 * quarter turns; a video gets the play icon drawn over it.
 */
public class PhotoView extends View implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Shared by every instance; while it is null, videos show no play icon.
     */
    public static Bitmap videoPlayBitmap;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix baseMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * A scratch rectangle reused by configure and contentBounds, so the value contentBounds
     * returns is overwritten by its next call.
     */
    private final RectF bounds = new RectF();
    /**
     * Scratch space for reading matrix values in getScale.
     */
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final PhotoViewAnimator scaleAnimator;
    private final FlingAnimator flingAnimator;
    private final PhotoScroller scroller;
    private Bitmap bitmap;
    private float rotation;
    private float minScale = 1.0f;
    private float maxScale = 1.0f;
    /**
     * How far, as a ratio, filling the view may exceed fitting it and still be chosen as the
     * starting scale; see configure.
     */
    private float fitTolerance;
    private int heightForInitialScale;
    private boolean isImage = true;
    private boolean isVideo;
    private boolean previewEnabled = true;
    /**
     * A vertical shift added at draw time on top of the matrices; configure resets it to zero.
     */
    private float offset;
    /**
     * While false, onTouchEvent ignores all touches.
     */
    private boolean offsetSettled = true;
    private boolean flingActive;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, this);
        this.gestureDetector.setOnDoubleTapListener(this);
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.scaleAnimator = new PhotoViewAnimator(this);
        this.flingAnimator = new FlingAnimator(this);
        this.scroller = new PhotoScroller(this);
    }

    static void setOffset(PhotoView view, float offset) {
        view.offset = offset;
    }

    static float getOffset(PhotoView view) {
        return view.offset;
    }

    static void setOffsetSettled(PhotoView view, boolean settled) {
        view.offsetSettled = settled;
    }

    static void setFlingActive(PhotoView view, boolean active) {
        view.flingActive = active;
    }

    static void applyScale(PhotoView view, float scale, float focusX, float focusY, boolean animating) {
        view.scaleTo(scale, focusX, focusY);
    }

    static boolean translateBy(PhotoView view, float dx, float dy) {
        return view.translate(dx, dy);
    }

    public void setPhoto(Bitmap bitmap) {
        this.bitmap = bitmap;
        configure();
        invalidate();
    }

    public void setIsImage(boolean isImage) {
        this.isImage = isImage;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
        invalidate();
    }

    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
        invalidate();
    }

    public void setInitialFitTolerance(float tolerance) {
        this.fitTolerance = tolerance;
    }

    /** Reserves the given height at the bottom (a keyboard, a caption bar): the photo is fitted and centred above it. */
    public void setHeightForInitialScaleCalculation(int height) {
        // An unchanged height returns early, which avoids a reset of the zoom and a zero-length
        // scroll.
        if (height == this.heightForInitialScale) {
            return;
        }
        // This is how far the photo's centre moves. Going from 0 to 400 reserved pixels gives
        // -200, so the centre of the area above the reserved height rises by 200.
        float delta = (this.heightForInitialScale - height) / 2.0f;
        this.heightForInitialScale = height;
        configure();
        // configure has just re-centred the photo, and the half-difference is then handed to the
        // scroller.
        this.scroller.startScroll(delta);
    }

    public void setRotation(float degrees, boolean animate) {
        // rotateClockwise and rotateCounterClockwise only add 90 or 270, so the value stays in 0
        // to 359. Turning counter-clockwise from 0 gives 270.
        this.rotation = degrees % 360;
        configure();
        invalidate();
    }

    public void rotateClockwise() {
        setRotation(this.rotation + 90, true);
    }

    public void rotateCounterClockwise() {
        setRotation(this.rotation + 270, true);
    }

    public void resetTransformations() {
        configure();
        invalidate();
    }

    public void release() {
        this.scaleAnimator.stop();
        this.flingAnimator.stop();
        this.scroller.finishScroll();
        this.bitmap = null;
    }

    /**
     * matrix only ever holds a uniform scale and translation, because rotation lives in
     * baseMatrix, so the X scale is the zoom.
     */
    public float getScale() {
        this.matrix.getValues(this.values);
        return this.values[Matrix.MSCALE_X];
    }

    public float getMinScale() {
        return this.minScale;
    }

    /** Whether a finger moving left should pan the photo rather than turn the page. */
    public boolean interceptMoveLeft(float x, float y) {
        // The photo's right edge lies more than half a pixel past the view, so there is hidden
        // content to pan to.
        return this.isImage && contentBounds().right > getWidth() + 0.5f;
    }

    /** Whether a finger moving right should pan the photo rather than turn the page. */
    public boolean interceptMoveRight(float x, float y) {
        return this.isImage && contentBounds().left < -0.5f;
    }

    void applyOffset(float delta, boolean settled) {
        this.offset += delta;
        this.offsetSettled = settled;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        configure();
    }

    private void configure() {
        this.matrix.reset();
        this.baseMatrix.reset();
        // With no bitmap or no size yet, both matrices stay identity; onSizeChanged and setPhoto
        // call again later.
        if (this.bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Rotates about the bitmap's centre, then maps the bitmap rectangle to find the rotated
        // extent. A 90 degree turn swaps width and height.
        this.baseMatrix.setRotate(this.rotation, this.bitmap.getWidth() / 2.0f, this.bitmap.getHeight() / 2.0f);
        this.bounds.set(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.baseMatrix.mapRect(this.bounds);
        // Moves the rotated photo so its top-left corner sits at the origin, which makes width and
        // height below the on-screen size at scale 1.
        this.baseMatrix.postTranslate(-this.bounds.left, -this.bounds.top);
        float width = this.bounds.width();
        float height = this.bounds.height();
        // Height left above the reserved bottom area; it is at least 1, so the divisions below
        // never divide by zero.
        int available = Math.max(1, getHeight() - this.heightForInitialScale);
        float fit = Math.min(getWidth() / width, available / height);
        float fill = Math.max(getWidth() / width, available / height);
        // For a 1080x1920 view with nothing reserved and a 1000x2000 photo, fit is 0.96 and fill
        // is 1.08. The ratio exceeds 1 by 0.125, so a tolerance of 0.2 picks fill and a tolerance
        // of 0.1 picks fit.
        this.minScale = fill / fit - 1.0f <= this.fitTolerance ? fill : fit;
        // Allows at least four times the starting scale, and never less than 2. A minimum of 0.96
        // allows up to 3.84.
        this.maxScale = Math.max(this.minScale * 4.0f, 2.0f);
        this.matrix.setScale(this.minScale, this.minScale);
        // Centres the scaled photo horizontally in the view and vertically in the available
        // height.
        this.matrix.postTranslate((getWidth() - width * this.minScale) / 2.0f, (available - height * this.minScale) / 2.0f);
        this.offset = 0;
        this.offsetSettled = true;
    }

    private RectF contentBounds() {
        if (this.bitmap == null) {
            this.bounds.setEmpty();
            return this.bounds;
        }
        this.bounds.set(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        // Composes both matrices the same way onDraw does, so the bounds match what is drawn,
        // except for offset.
        this.drawMatrix.set(this.baseMatrix);
        this.drawMatrix.postConcat(this.matrix);
        this.drawMatrix.mapRect(this.bounds);
        return this.bounds;
    }

    private void scaleTo(float scale, float focusX, float focusY) {
        // Clamps the requested scale first; the postScale factor is relative to the current scale
        // because postScale multiplies.
        float target = Math.max(this.minScale, Math.min(this.maxScale, scale));
        float factor = target / getScale();
        this.matrix.postScale(factor, factor, focusX, focusY);
        // A zero move still runs the edge correction, which re-centres or closes any gap the zoom
        // opened.
        translate(0, 0);
        invalidate();
    }

    /** Moves the photo, keeping it centred where it is smaller than the view and the view covered where it is larger. */
    private boolean translate(float dx, float dy) {
        RectF content = contentBounds();
        int available = Math.max(1, getHeight() - this.heightForInitialScale);
        // Corrections are computed from the bounds after the requested move, then added to it.
        float fixX = edgeFix(content.left + dx, content.right + dx, getWidth());
        float fixY = edgeFix(content.top + dy, content.bottom + dy, available);
        float moveX = dx + fixX;
        float moveY = dy + fixY;
        this.matrix.postTranslate(moveX, moveY);
        invalidate();
        // Reports whether the photo really moved more than half a pixel on either axis after
        // clamping.
        return Math.abs(moveX) > 0.5f || Math.abs(moveY) > 0.5f;
    }

    private static float edgeFix(float start, float end, float size) {
        // The photo fits on this axis, so it is centred. Content 500 wide starting at 100 in a
        // 1080 view gets 290 - 100 = 190.
        if (end - start <= size) {
            return (size - (end - start)) / 2.0f - start;
        }
        // The photo is larger here: a gap on the start side pulls it back to 0, and a gap on the
        // end side pushes the end out to size.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap == null || !this.previewEnabled) {
            return;
        }
        canvas.save();
        // Shifts the photo and, below, the play icon together.
        canvas.translate(0, this.offset);
        this.drawMatrix.set(this.baseMatrix);
        this.drawMatrix.postConcat(this.matrix);
        canvas.drawBitmap(this.bitmap, this.drawMatrix, this.paint);
        canvas.restore();
        if (this.isVideo && videoPlayBitmap != null) {
            // The icon is centred on the full view height, not on the area above the reserved
            // height.
            canvas.drawBitmap(videoPlayBitmap, (getWidth() - videoPlayBitmap.getWidth()) / 2.0f, (getHeight() - videoPlayBitmap.getHeight()) / 2.0f + this.offset, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while the offset is moving lets the touch go to views underneath.
        if (!isEnabled() || !this.offsetSettled) {
            return false;
        }
        // Only images can be pinched; the gesture detector still gets taps on videos.
        if (this.isImage) {
            this.scaleDetector.onTouchEvent(event);
        }
        // While a pinch is under way, scroll and tap detection are skipped so the two gestures
        // don't both move the photo.
        if (!this.scaleDetector.isInProgress()) {
            this.gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // A new touch halts a running fling, so the finger takes over the photo.
        if (this.flingActive) {
            this.flingAnimator.stop();
            this.flingActive = false;
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
        if (this.isImage) {
            translate(-distanceX, -distanceY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent first, MotionEvent current, float velocityX, float velocityY) {
        // A fling only pans when the photo is zoomed past its starting scale; flingActive records
        // whether the animator accepted it.
        if (this.isImage && getScale() > this.minScale) {
            this.flingActive = this.flingAnimator.fling(velocityX, velocityY);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return performClick();
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (this.isImage) {
            float scale = getScale();
            // Toggles the zoom. Above the minimum, it returns to the minimum; otherwise it zooms
            // to 2.5 times the minimum, capped at the maximum. For a minimum of 0.96 and a maximum
            // of 3.84, that target is 2.4.
            float target = scale > this.minScale ? this.minScale : Math.min(this.maxScale, this.minScale * 2.5f);
            this.scaleAnimator.start(scale, target, event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The detector gives a factor relative to the previous event, so multiplying by the
        // current scale turns it into an absolute target for scaleTo.
        scaleTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // A pinch cancels any running double-tap zoom animation, so both don't write the matrix at
        // once.
        this.scaleAnimator.stop();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
