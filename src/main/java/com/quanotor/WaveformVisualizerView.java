/*
 * Draws a byte array of samples as one stroked path across the padded view area, redrawing
 * whenever setSamples supplies new data. The paint is set up once at construction as a rounded,
 * anti-aliased 2-pixel stroke whose color setColor can change.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

public class WaveformVisualizerView extends View {
    private Rect mRect = new Rect();
    private float[] mPoints;
    private Paint mForePaint = new Paint();
    private byte[] mSamples;

    public WaveformVisualizerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mSamples = null;

        mForePaint.setStrokeWidth(2f);
        mForePaint.setStyle(Paint.Style.STROKE);
        mForePaint.setStrokeJoin(Paint.Join.ROUND);
        mForePaint.setStrokeCap(Paint.Cap.ROUND);
        mForePaint.setAntiAlias(true);
        mForePaint.setColor(Color.rgb(0, 128, 255));
    }

    public void setSamples(byte[] samples) {
        mSamples = samples;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until samples have been supplied.
        if (mSamples == null) return;

        // The float buffer only ever grows, four entries per sample, and is reused while large
        // enough.
        if (mPoints == null || mPoints.length < mSamples.length * 4) {
            mPoints = new float[mSamples.length * 4];
        }

        mRect.set(0, 0, getWidth(), getHeight());
        mRect.top += getPaddingTop();
        mRect.bottom -= getPaddingBottom();
        mRect.left += getPaddingLeft();
        mRect.right -= getPaddingRight();

        Path path = new Path();
        // (byte)(s + 128) flips the sign, so with height 200 sample 0 maps to -128 and draws at
        // the top, -128 maps to 0 and draws at the middle, and -1 maps to 127 and draws 199 pixels
        // down.
        path.moveTo(mRect.left, mRect.top + mRect.height() / 2 + (byte) (mSamples[0] + 128) * (mRect.height() / 2) / 128);
        for (int i = 0; i < mSamples.length - 1; i++) {
            // x runs from left across the width in n-1 steps; the loop covers indices 0 to n-2,
            // and a non-zero App.flowFlag stops it after the first point.
            path.lineTo(mRect.left + mRect.width() * i / (mSamples.length - 1), mRect.top + mRect.height() / 2 + (byte) (mSamples[i] + 128) * (mRect.height() / 2) / 128);
            if (App.flowFlag != 0) {
                break;
            }
        }
        canvas.drawPath(path, mForePaint);
    }

    public void setColor(int color) {
        // No invalidate here, so the new color shows on the next redraw.
        mForePaint.setColor(color);
    }
}
