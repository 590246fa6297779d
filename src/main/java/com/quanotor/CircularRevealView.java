/*
 * Shows and hides a layout filled with one colour as a circle centred on an anchor point. From API
 * 21, refresh and hide use the platform's circular reveal animator. Earlier releases start
 * RevealAnimation, which feeds setRevealProgress, and dispatchDraw then clips the paint and the
 * children to a circle of radius() times that progress. Set the anchor, duration and colour before
 * calling refresh or hide, because each animation reads them when it starts.
 */
package com.quanotor;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A layout that appears as a growing circle of its colour from an anchor point (the attach button)
 * and disappears the same way. Before Lollipop the circle is drawn by RevealAnimation.
 */
public class CircularRevealView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int duration;
    private int anchorX;
    private int anchorY;
    /**
     * The resting value is 1, at which dispatchDraw skips the clip and fills the whole view;
     * values below 1 shrink the visible circle.
     */
    private float progress = 1.0f;

    public CircularRevealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    static void setRevealProgress(CircularRevealView view, float progress) {
        view.progress = progress;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setColor(int color) {
        this.paint.setColor(color);
    }

    public void setAnchor(int x, int y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    /**
     * Returns the distance from the anchor to the farthest corner, so a circle of this radius
     * covers the whole view. For example, anchor (100, 50) in a 400×300 view gives dx 300, dy 250
     * and a radius of about 390.5.
     */
    private float radius() {
        float dx = Math.max(this.anchorX, getWidth() - this.anchorX);
        float dy = Math.max(this.anchorY, getHeight() - this.anchorY);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // reveals the content from the anchor
    public void refresh() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Growing from radius 0 to the full radius uncovers the view from the anchor outwards.
            Animator animator = ViewAnimationUtils.createCircularReveal(this, this.anchorX, this.anchorY, 0.0f, radius());
            animator.setDuration(this.duration);
            animator.start();
        } else {
            Animation animation = new RevealAnimation(this, false);
            animation.setDuration(this.duration);
            startAnimation(animation);
        }
    }

    // shrinks the content into the anchor, then hides the view
    public void hide() {
        if (Build.VERSION.SDK_INT >= 21) {
            Animator animator = ViewAnimationUtils.createCircularReveal(this, this.anchorX, this.anchorY, radius(), 0.0f);
            animator.setDuration(this.duration);
            // On API 21 and later, the listener hides the view once the shrinking reveal has
            // finished.
            animator.addListener(new HideOnAnimationEndListener(this));
            animator.start();
        } else {
            Animation animation = new RevealAnimation(this, true);
            animation.setDuration(this.duration);
            startAnimation(animation);
            // RevealAnimation on older releases gets no end listener here. Instead, a runnable
            // posted after the same duration makes the view invisible once the shrink should have
            // finished.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(INVISIBLE);
                }
            }, this.duration);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.progress < 1.0f) {
            this.clip.reset();
            // Only a circle of radius() × progress shows the colour and the children; for example
            // progress 0.5 with a radius of 390 shows a circle of radius 195 pixels.
            this.clip.addCircle(this.anchorX, this.anchorY, radius() * this.progress, Path.Direction.CW);
            // The save and restore pair keeps the clip from leaking into whatever the parent draws
            // after this view.
            canvas.save();
            canvas.clipPath(this.clip);
            canvas.drawPaint(this.paint);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            canvas.drawPaint(this.paint);
            super.dispatchDraw(canvas);
        }
    }
}
