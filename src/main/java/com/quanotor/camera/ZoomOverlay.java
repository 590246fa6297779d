/*
 * Draws the pinch-zoom indicator. It has an outer ring at 90% of the smaller half-dimension, a
 * formatted zoom value in the centre, an inner ring sized by the width of one label, and a blue
 * ring whose radius is progress times that width, capped at the outer ring. showProgress makes the
 * view visible and cancels a pending hide. setProgressAndValue updates both numbers, and
 * scheduleHide posts HideZoomRunnable 300 ms later. Drawing with legacyFlow set toggles
 * DialogToastActivity.flagEnabled, which CameraLayout reads after each layout.
 */
package com.quanotor.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.quanotor.DialogToastActivity;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

public class ZoomOverlay extends View {
    /**
     * Three strings built in the static block. Index 0 is measured to size the inner ring, index 1
     * is the String.format pattern for the value, and index 2 is measured in computeTextScale.
     */
    private static final String[] labels;

    static {
        // Each string is XORed per character with a key chosen by index mod 5, then passed to
        // yo.ApplyYou.
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int stringIndex = 0; stringIndex < encoded.length; stringIndex++) {
            char[] chars = encoded[stringIndex].toCharArray();
            for (int index = 0; chars.length > index; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 92;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            decoded[stringIndex] = yo.ApplyYou(new String(chars).intern());
        }
        labels = decoded;
    }

    private RectF bounds = new RectF();
    private Runnable hideRunnable;
    private Paint ringPaint;
    /**
     * Multiplier on the inner ring radius that gives the blue ring radius, so 1.0 makes the blue
     * ring coincide with the inner ring.
     */
    private float progress;
    private TextPaint textPaint;
    /**
     * Zoom value formatted into the centre text on each draw.
     */
    private float value;

    public ZoomOverlay(Context context) {
        super(context);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        hideRunnable = new HideZoomRunnable(this);
    }

    public ZoomOverlay(Context context, AttributeSet set) {
        super(context, set);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        hideRunnable = new HideZoomRunnable(this);
    }

    public ZoomOverlay(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        hideRunnable = new HideZoomRunnable(this);
    }

    /**
     * Ratio of the outer ring radius to the width of labels[2] at the current text size; integer
     * halving rounds odd sizes down, as in onDraw.
     */
    public float computeTextScale() {
        return Math.min(getWidth() / 2, getHeight() / 2) * 0.9f / textPaint.measureText(labels[2]);
    }

    public void showProgress(float curProgress) {
        setVisibility(View.VISIBLE);
        progress = curProgress;
        invalidate();
        removeCallbacks(hideRunnable);
    }

    public void setProgressAndValue(float curProgress, float curValue) {
        progress = curProgress;
        value = curValue;
        invalidate();
    }

    public void scheduleHide() {
        invalidate();
        // 0x12c is 300 ms.
        postDelayed(hideRunnable, 0x12c);
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean legacyFlow = CameraActivity.legacyFlow;
        ringPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.autofocus_stroke_size));
        ringPaint.setStyle(android.graphics.Paint.Style.STROKE);
        ringPaint.setColor(0x99ffffff);

        // E.g. a 400 x 600 view gives centre (200, 300) and an outer radius of min(200, 300) * 0.9
        // = 180.
        int measuredWidth = getWidth() / 2;
        int measuredHeight = getHeight() / 2;
        float bonusWidth = Math.min(measuredWidth, measuredHeight) * 0.9f;
        bounds.set(measuredWidth - bonusWidth, measuredHeight - bonusWidth, measuredWidth + bonusWidth, measuredHeight + bonusWidth);
        canvas.drawOval(bounds, ringPaint);

        float textSize = getResources().getDimension(R.dimen.abc_text_size_title_material_toolbar);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0x99ffffff);
        textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        String flowText = "";
        // flowText is empty, so the centre text is labels[1] formatted with value.
        String text = flowText + String.format(labels[1], value);

        // CENTER alignment handles only the horizontal axis, so the baseline is pushed half a text
        // size below centre to sit the text roughly in the middle.
        canvas.drawText(text, (float) measuredWidth, measuredHeight + (float) (textSize / 2.0f), textPaint);
        // The inner ring radius is the measured width of labels[0], so it grows with the text
        // size.
        bounds.set(measuredWidth - (float) (textPaint.measureText(labels[0])), measuredHeight - (float) (textPaint.measureText(labels[0])), measuredWidth + (float) (textPaint.measureText(labels[0])), measuredHeight + (float) (textPaint.measureText(labels[0])));
        canvas.drawOval(bounds, ringPaint);

        // E.g. labels[0] 60 px wide and progress 2.5 give 150, under the 180 cap; progress 4 gives
        // 240, clamped to 180.
        float progressWidth = (float) (progress * (textPaint.measureText(labels[0])));
        if (progressWidth > bonusWidth) {
            progressWidth = bonusWidth;
        }

        // The blue ring reuses the same paint after the two translucent white rings, so the colour
        // is changed only now.
        ringPaint.setColor(0xff33b5e5);
        bounds.set(measuredWidth - progressWidth, measuredHeight - progressWidth, measuredWidth + progressWidth, measuredHeight + progressWidth);
        canvas.drawOval(bounds, ringPaint);

        if (legacyFlow) {
            DialogToastActivity.flagEnabled = !DialogToastActivity.flagEnabled;
        }
    }
}
