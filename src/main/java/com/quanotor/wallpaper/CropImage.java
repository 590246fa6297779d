/*
 * The activity decodes a power-of-two downsampled copy of the image, so CropView and the crop
 * rectangle work in pixels of that working bitmap, while the "rect" extra, both incoming and
 * outgoing, is converted by sampleSize. CropView owns the rectangle and edits it from touches;
 * save() reads it, clamps it to the bitmap, scales the cut-out to the output limits and writes it.
 * Both buttons end the activity, except that save() stays open when the rounded rectangle is
 * empty.
 */
package com.quanotor.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvedor.util.Log;
import com.quanotor.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user choose the part of an image (the intent's data) to keep, optionally at a fixed aspect ratio, and
 * writes that part, scaled to the requested size, to the output uri. The chosen rectangle, in pixels of the
 * upright full image, is returned as the "rect" extra and is accepted as the starting rectangle.
 */
public class CropImage extends Activity {
    static final String EXTRA_ASPECT_X = "aspectX";
    static final String EXTRA_ASPECT_Y = "aspectY";
    static final String EXTRA_OUTPUT_X = "outputX";
    static final String EXTRA_OUTPUT_Y = "outputY";
    static final String EXTRA_MAX_SIZE = "maxSize";
    static final String EXTRA_ROTATE = "rotate";
    static final String EXTRA_RECT = "rect";
    static final String EXTRA_OUTPUT = "output";
    static final String EXTRA_OUTPUT_FORMAT = "outputFormat";
    /**
     * Upper limit, in pixels, for the longer side of the working bitmap; load() halves the image
     * until it fits.
     */
    private static final int WORKING_SIZE = 2048;

    private Bitmap bitmap;
    /**
     * Power of two set by load(); multiplying working-bitmap pixels by it gives full-image pixels.
     */
    private int sampleSize;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            this.bitmap = load(intent.getData(), intent.getIntExtra(EXTRA_ROTATE, 0));
        } catch (IOException | OutOfMemoryError | SecurityException e) {
            Log.w("cropimage/load " + intent.getData() + " " + e);
        }
        if (this.bitmap == null) {
            Toast.makeText(this, R.string.error_load_image, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Rect start = intent.getParcelableExtra(EXTRA_RECT);
        // Divides by sampleSize to move the full-image rectangle into working-bitmap pixels, e.g.
        // left 1200 with sampleSize 4 becomes 300.
        RectF startRect = start == null ? null : new RectF(start.left / (float) this.sampleSize, start.top / (float) this.sampleSize, start.right / (float) this.sampleSize, start.bottom / (float) this.sampleSize);
        this.cropView = new CropView(this, this.bitmap, intent.getIntExtra(EXTRA_ASPECT_X, 0), intent.getIntExtra(EXTRA_ASPECT_Y, 0), startRect);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 makes the crop view take all height left over by the button
        // row.
        root.addView(this.cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> save());
        // Equal weights with zero width split the row evenly between the two buttons.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /** Decodes the image at most WORKING_SIZE pixels on its longer side and turns it upright. */
    private Bitmap load(Uri uri, int rotation) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, which the sampling loop needs; the stream is
        // then opened again for the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        this.sampleSize = 1;
        // Doubles until the longer side fits, e.g. 5000 px: 5000 > 2048, then 2500 > 2048, then
        // 1250 fits, so sampleSize is 4.
        while (Math.max(options.outWidth, options.outHeight) / this.sampleSize > WORKING_SIZE) {
            this.sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = this.sampleSize;
        Bitmap decoded;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        // Multiples of 360 need no rotation, and a failed decode returns null for onCreate to
        // report.
        if (decoded == null || rotation % 360 == 0) {
            return decoded;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
    }

    private void save() {
        Intent intent = getIntent();
        Rect crop = new Rect();
        this.cropView.crop.round(crop);
        // Rounding can push an edge a pixel past the bitmap, so the rectangle is clipped to its
        // bounds before createBitmap.
        crop.intersect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        if (crop.isEmpty()) {
            return;
        }
        int outputX = intent.getIntExtra(EXTRA_OUTPUT_X, 0);
        int outputY = intent.getIntExtra(EXTRA_OUTPUT_Y, 0);
        float scale = 1.0f;
        if (outputX > 0 && outputY > 0) {
            // Scale is the largest that fits both output limits, keeping the aspect ratio; crop
            // 800x400 with output 400x400 gives min(0.5, 1.0) = 0.5, i.e. 400x200. Output sizes
            // above the crop give a scale above 1, so the image is enlarged.
            scale = Math.min(outputX / (float) crop.width(), outputY / (float) crop.height());
        }
        int maxSize = intent.getIntExtra(EXTRA_MAX_SIZE, 0);
        if (maxSize > 0) {
            // maxSize only ever lowers the scale: the 800x400 crop with maxSize 300 gives min(0.5,
            // 0.375) = 0.375, i.e. 300x150.
            scale = Math.min(scale, maxSize / (float) Math.max(crop.width(), crop.height()));
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(this.bitmap, crop.left, crop.top, crop.width(), crop.height(), matrix, true);
        Uri output = intent.getParcelableExtra(EXTRA_OUTPUT);
        String format = intent.getStringExtra(EXTRA_OUTPUT_FORMAT);
        if (output != null) {
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                // An unknown format name makes valueOf throw IllegalArgumentException, handled
                // below like a write failure; without a name JPEG at quality 85 is used.
                result.compress(format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG, 85, out);
            } catch (IOException | IllegalArgumentException e) {
                Log.w("cropimage/save " + output + " " + e);
                Toast.makeText(this, R.string.error_load_image, Toast.LENGTH_LONG).show();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        // Without an output uri nothing is written, yet the result is still OK and carries the
        // rectangle.
        Intent data = new Intent();
        data.setData(output);
        // Multiplying by sampleSize turns the rectangle back into full-image pixels, matching the
        // scale of the incoming "rect" extra.
        data.putExtra(EXTRA_RECT, new Rect(crop.left * this.sampleSize, crop.top * this.sampleSize, crop.right * this.sampleSize, crop.bottom * this.sampleSize));
        setResult(RESULT_OK, data);
        finish();
    }

    /** Shows the image fitted in the view with a movable, resizable crop rectangle; outside it the image is dimmed. */
    static class CropView extends View {
        /**
         * Bit flags for dragMode: edge flags combine for corners, MOVE stands alone, and 0 means
         * no drag.
         */
        private static final int MOVE = 1;
        private static final int LEFT = 2;
        private static final int TOP = 4;
        private static final int RIGHT = 8;
        private static final int BOTTOM = 16;

        final RectF crop = new RectF();
        private final Bitmap bitmap;
        /**
         * Width divided by height; 0 means free resizing.
         */
        private final float aspect;
        private final Matrix matrix = new Matrix();
        /**
         * Maps view coordinates back to bitmap pixels for touches; kept in step with matrix by
         * onSizeChanged.
         */
        private final Matrix inverse = new Matrix();
        private final Paint dimPaint = new Paint();
        private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float touchSlop;
        private int dragMode;
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap, int aspectX, int aspectY, RectF start) {
            super(context);
            this.bitmap = bitmap;
            this.aspect = aspectX > 0 && aspectY > 0 ? aspectX / (float) aspectY : 0;
            this.dimPaint.setColor(0x99000000);
            this.edgePaint.setColor(0xffffffff);
            this.edgePaint.setStyle(Paint.Style.STROKE);
            this.edgePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            // Grab distance of 24 dp, measured in view pixels, so it does not change with how much
            // the image is shrunk.
            this.touchSlop = 24 * context.getResources().getDisplayMetrics().density;
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            if (start != null && !start.isEmpty()) {
                this.crop.set(start);
            } else {
                float cropWidth = width * 0.8f;
                float cropHeight = height * 0.8f;
                if (this.aspect > 0) {
                    // Shrinks whichever side breaks the ratio: a 1000x500 bitmap gives 800x400,
                    // and with aspect 1 the width drops to 400, centred as (300, 50, 700, 450).
                    if (cropWidth / cropHeight > this.aspect) {
                        cropWidth = cropHeight * this.aspect;
                    } else {
                        cropHeight = cropWidth / this.aspect;
                    }
                }
                this.crop.set((width - cropWidth) / 2, (height - cropHeight) / 2, (width + cropWidth) / 2, (height + cropHeight) / 2);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Fits the whole bitmap centred in the view; this matrix maps the crop rectangle for
            // drawing, and its inverse maps touches.
            this.matrix.setRectToRect(new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            this.matrix.invert(this.inverse);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(this.bitmap, this.matrix, null);
            RectF shown = new RectF(this.crop);
            this.matrix.mapRect(shown);
            // Four bands above, below, left and right of the rectangle dim everything outside it
            // without covering it.
            canvas.drawRect(0, 0, getWidth(), shown.top, this.dimPaint);
            canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), this.dimPaint);
            canvas.drawRect(0, shown.top, shown.left, shown.bottom, this.dimPaint);
            canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, this.dimPaint);
            canvas.drawRect(shown, this.edgePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = { event.getX(), event.getY() };
            // Touch positions become bitmap pixels, so the deltas passed to move and resize are in
            // crop-rectangle units.
            this.inverse.mapPoints(point);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Hit-testing uses the raw view coordinates because edgesAt compares against
                    // the mapped rectangle and a slop in view pixels.
                    this.dragMode = edgesAt(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.dragMode == MOVE) {
                        move(point[0] - this.lastX, point[1] - this.lastY);
                    } else if (this.dragMode != 0) {
                        resize(point[0] - this.lastX, point[1] - this.lastY);
                    }
                    invalidate();
                    break;
                default:
                    // Up, cancel and any other action end the drag, so later moves do nothing
                    // until a new down event.
                    this.dragMode = 0;
                    break;
            }
            // The last point updates even when resize rejects a step, so each move event applies
            // only its own delta.
            this.lastX = point[0];
            this.lastY = point[1];
            return true;
        }

        /** Which edges of the shown rectangle are within reach of the touch, or MOVE inside it. */
        private int edgesAt(float x, float y) {
            RectF shown = new RectF(this.crop);
            this.matrix.mapRect(shown);
            int edges = 0;
            boolean inY = y > shown.top - this.touchSlop && y < shown.bottom + this.touchSlop;
            boolean inX = x > shown.left - this.touchSlop && x < shown.right + this.touchSlop;
            // Left is tested before right and top before bottom, so on a rectangle narrower than
            // twice the slop the left or top edge wins.
            if (inY && Math.abs(x - shown.left) < this.touchSlop) {
                edges |= LEFT;
            } else if (inY && Math.abs(x - shown.right) < this.touchSlop) {
                edges |= RIGHT;
            }
            if (inX && Math.abs(y - shown.top) < this.touchSlop) {
                edges |= TOP;
            } else if (inX && Math.abs(y - shown.bottom) < this.touchSlop) {
                edges |= BOTTOM;
            }
            // Inside the rectangle but away from every edge, the touch drags the whole rectangle.
            if (edges == 0 && shown.contains(x, y)) {
                edges = MOVE;
            }
            return edges;
        }

        private void move(float dx, float dy) {
            // Clamps the shift so the rectangle stays inside the bitmap: dx lies between -left and
            // width - right.
            dx = Math.max(-this.crop.left, Math.min(this.bitmap.getWidth() - this.crop.right, dx));
            dy = Math.max(-this.crop.top, Math.min(this.bitmap.getHeight() - this.crop.bottom, dy));
            this.crop.offset(dx, dy);
        }

        private void resize(float dx, float dy) {
            RectF next = new RectF(this.crop);
            if ((this.dragMode & LEFT) != 0) {
                next.left += dx;
            }
            if ((this.dragMode & RIGHT) != 0) {
                next.right += dx;
            }
            if ((this.dragMode & TOP) != 0) {
                next.top += dy;
            }
            if ((this.dragMode & BOTTOM) != 0) {
                next.bottom += dy;
            }
            // With a fixed ratio, a horizontal-edge drag derives the height from the width, moving
            // top when the top edge is held and bottom otherwise; e.g. aspect 2 and width 300 give
            // height 150. A pure top or bottom drag derives the width and moves the right edge.
            if (this.aspect > 0) {
                if ((this.dragMode & (LEFT | RIGHT)) != 0) {
                    float height = next.width() / this.aspect;
                    if ((this.dragMode & TOP) != 0) {
                        next.top = next.bottom - height;
                    } else {
                        next.bottom = next.top + height;
                    }
                } else {
                    next.right = next.left + next.height() * this.aspect;
                }
            }
            float minSize = 32;
            // The step is dropped entirely if the rectangle would fall under 32 bitmap pixels on a
            // side or leave the bitmap, so the crop never passes through an invalid state.
            if (next.width() >= minSize && next.height() >= minSize && next.left >= 0 && next.top >= 0 && next.right <= this.bitmap.getWidth() && next.bottom <= this.bitmap.getHeight()) {
                this.crop.set(next);
            }
        }
    }
}
