/*
 * Custom View that draws a backup-restore illustration: before a restore, the restore image sits
 * at the left edge, a phone at the right, and twelve dots slide along an arc between them, turning
 * green in a wave late in each cycle. A RestoreAnimation repeating every 2000 ms is created on
 * attach or in startIdleAnimation, and the private progress value is only assigned through
 * setProgress. startRestoreAnimation swaps in the restore drawables, shortens the cycle to 800 ms
 * and sets restoreStarted, after which onDraw grows and centres the image and scales in a
 * checkmark. The done flag latches the final frame once progress reaches 0.99.
 */
package com.quanotor.gdrive;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.quanotor.DisplayScale;
import com.quanotor.DialogToastActivity;
import com.quanotor.R;

public class GoogleDriveRestoreAnimationView extends View
{
    private RestoreAnimation animation;
    private Drawable checkmarkDrawable;
    private boolean done;
    private DecelerateInterpolator interpolator;
    private float progress;
    private Drawable phoneDrawable;
    private Resources resources;
    private Drawable restoreDrawable;
    /**
     * Intrinsic width of the idle restore image, kept because startRestoreAnimation replaces
     * restoreDrawable and onDraw needs the old width as the starting scale.
     */
    private int restoreDrawableWidth;
    private boolean restoreStarted;
    private boolean stopped;
    
    public GoogleDriveRestoreAnimationView(final Context context) {
        super(context);
        this.interpolator = new DecelerateInterpolator();
        this.loadResources(context);
    }
    
    public GoogleDriveRestoreAnimationView(final Context context, final AttributeSet set) {
        super(context, set);
        this.interpolator = new DecelerateInterpolator();
        this.loadResources(context);
    }
    
    public GoogleDriveRestoreAnimationView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.interpolator = new DecelerateInterpolator();
        this.loadResources(context);
    }
    
    /**
     * Linear position of n3 within [n, n2], clamped: (0, 1, 0.25) gives 0.25. If n2 <= n the two
     * early returns cover every n3, so no division by zero happens.
     */
    private static float clampedRatio(final float n, final float n2, final float n3) {
        if (n3 <= n) {
            return 0.0f;
        }
        if (n3 >= n2) {
            return 1.0f;
        }
        return (n3 - n) / (n2 - n);
    }
    
    /**
     * Maps the clamped ratio onto [n4, n5]: mapRange(0, 1, 0.5, -0.32, -0.266) gives about -0.293.
     */
    private static float mapRange(final float n, final float n2, final float n3, final float n4, final float n5) {
        return (n5 - n4) * clampedRatio(n, n2, n3) + n4;
    }
    
    // Sets the view's animation progress and returns the value set
    static float setProgress(final GoogleDriveRestoreAnimationView view, final float progress) {
        view.progress = progress;
        return progress;
    }
    
    private void loadResources(final Context context) {
        this.resources = context.getResources();
        this.restoreDrawable = this.resources.getDrawable(R.drawable.ill_backup_restore);
        this.restoreDrawableWidth = this.restoreDrawable.getIntrinsicWidth();
        this.phoneDrawable = this.resources.getDrawable(R.drawable.ill_backup_phone);
    }
    
    public void startIdleAnimation() {
        if (this.animation == null) {
            // Repeat count -1 is Animation.INFINITE, so the idle cycle loops until cancelled or
            // cleared.
            this.animation = new RestoreAnimation(this, null);
            this.animation.setDuration(2000L);
            this.animation.setRepeatCount(-1);
            this.animation.setInterpolator(new LinearInterpolator());
            this.animation.setFillAfter(true);
        }
        this.stopped = false;
        this.startAnimation(this.animation);
    }
    
    /**
     * Requires animation to be non-null, so it must follow onAttachedToWindow or
     * startIdleAnimation. The repeat count and linear interpolator set earlier stay in place, so
     * the 800 ms cycle keeps repeating.
     */
    public void startRestoreAnimation() {
        this.clearAnimation();
        this.restoreDrawable = this.resources.getDrawable(R.drawable.ill_restore_anim);
        this.checkmarkDrawable = this.resources.getDrawable(R.drawable.ill_restore_success_checkmark);
        this.animation.setDuration(800L);
        this.startAnimation(this.animation);
        this.restoreStarted = true;
    }
    
    public void stopAnimation() {
        // Setting the flag alone does not stop drawing; onDraw also cancels the animation after an
        // idle frame while this is true.
        this.stopped = true;
        if (this.animation != null) {
            this.animation.cancel();
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh animation is built on every attach, replacing any created by startIdleAnimation,
        // so the idle loop starts without a caller.
        this.animation = new RestoreAnimation(this, null);
        this.animation.setDuration(2000L);
        this.animation.setRepeatCount(-1);
        this.animation.setInterpolator(new LinearInterpolator());
        this.animation.setFillAfter(true);
        this.startAnimation(this.animation);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearAnimation();
    }
    
    @Override
    public void onDraw(final Canvas canvas) {
        final int flag = GoogleDriveService.flowCounter;
        final int width = this.getWidth();
        final int height = this.getHeight();
        final int min = Math.min(width, height);
        final int left = (width - min) / 2;
        final int top = (height - min) / 2;
        final int right = left + min;
        final int bottom = min + top;
        // Moves the origin to the view centre; every bound below is relative to it.
        canvas.translate(width / 2, height / 2);
        float scale = 1.0f;
        final int baseWidth = (int)(this.restoreDrawable.getIntrinsicWidth() * 1.0f);
        // Left-aligns the image: with width 400 and baseWidth 100, centerX is -150 and the image
        // spans -200 to -100.
        float centerX = -width / 2 + baseWidth / 2;
        float checkmarkScale = 0.0f;
        // Scale and position of the restore image, and size of the checkmark
        computeLayout: {
            if (this.restoreStarted) {
                if (!this.done) {
                    // During the first 60% the image grows from the old idle width to full size
                    // and moves to the centre. With an old width of 100, a new width of 200 and
                    // view width 400: scale runs from 0.5 to 1.0, and at interpolation 1 centerX
                    // is (400 - 200) / 2 + (100 - 200) = 0.
                    if (this.progress < 0.6f) {
                        final float interpolation = this.interpolator.getInterpolation(this.progress / 0.6f);
                        final int intrinsicWidth = this.restoreDrawable.getIntrinsicWidth();
                        final float startScale = (float)this.restoreDrawableWidth / this.restoreDrawable.getIntrinsicWidth();
                        scale = ((float)intrinsicWidth - this.restoreDrawableWidth) * interpolation / this.restoreDrawable.getIntrinsicWidth() + startScale;
                        final float startX = baseWidth / 2 - width / 2;
                        centerX = interpolation * (width - this.restoreDrawable.getIntrinsicWidth() * scale) / 2.0f + startX;
                        if (flag == 0) {
                            break computeLayout;
                        }
                    }
                    scale = 1.0f;
                    centerX = 0.0f;
                    // progress - 0.6 is at most 0.4, so the scale peaks near 0.32 until done
                    // forces it to 0.5.
                    checkmarkScale = this.interpolator.getInterpolation(this.progress - 0.6f) * 0.5f;
                    if (this.progress >= 0.99f) {
                        // Once set, done is never cleared, so every later frame takes the fixed
                        // final branch.
                        this.done = true;
                    }
                    if (flag != 0) {
                        scale = 1.0f;
                        centerX = 0.0f;
                        checkmarkScale = 0.5f;
                    }
                }
                else {
                    scale = 1.0f;
                    centerX = 0.0f;
                    checkmarkScale = 0.5f;
                }
            }
        }
        final int scaledWidth = (int)(this.restoreDrawable.getIntrinsicWidth() * scale);
        final int halfHeight = (int)(scale * this.restoreDrawable.getIntrinsicHeight() / 2.0f);
        this.restoreDrawable.setBounds((int)(centerX - scaledWidth / 2), -halfHeight, (int)(centerX + scaledWidth / 2), halfHeight);
        this.restoreDrawable.draw(canvas);
        // Only the restore branch gives a positive scale, and checkmarkDrawable is set only in
        // startRestoreAnimation, so it is non-null here. The scale is a half-extent, so 0.5 draws
        // the checkmark at its intrinsic size.
        if (checkmarkScale > 0.0) {
            final float checkmarkHalfWidth = this.checkmarkDrawable.getIntrinsicWidth() * checkmarkScale;
            final float checkmarkHalfHeight = checkmarkScale * this.checkmarkDrawable.getIntrinsicHeight();
            this.checkmarkDrawable.setBounds(-(int)checkmarkHalfWidth, -(int)checkmarkHalfHeight, (int)checkmarkHalfWidth, (int)checkmarkHalfHeight);
            this.checkmarkDrawable.draw(canvas);
        }
        // Idle-only part: the phone is right-aligned and the dots are drawn.
        if (!this.restoreStarted) {
            final int intrinsicWidth2 = this.phoneDrawable.getIntrinsicWidth();
            final int phoneHalfHeight = this.phoneDrawable.getIntrinsicHeight() / 2;
            this.phoneDrawable.setBounds(width / 2 - intrinsicWidth2, -phoneHalfHeight, width / 2, phoneHalfHeight);
            this.phoneDrawable.draw(canvas);
            // Dots are laid out on an arc between the restore image and the phone
            final double arcStartX = -(float)width / 2.0f + scaledWidth;
            final double arcEndX = width / 2.0f - intrinsicWidth2;
            // The chord between the image's right edge and the phone's left edge subtends 0.65
            // radians; a 200 px chord gives a radius of about 313. The centre lies below the
            // chord, so the arc bulges upward.
            final double radius = (float)Math.sqrt((0.0 - 0.0) * (0.0 - 0.0) + (arcStartX - arcEndX) * (arcStartX - arcEndX)) / (2.0 * Math.sin(0.325));
            final double arcCenterX = (arcEndX + arcStartX) / 2.0;
            final double arcCenterY = 0.0 + Math.cos(0.325) * radius;
            final Paint paint = new Paint();
            paint.setColor(-65536);
            paint.setAntiAlias(true);
            int dot = 0;
            while (dot < 12) {
                // Over each cycle every dot slides across its own twelfth of the arc, from -0.32
                // to about 0.33 radians.
                final double angle = mapRange(0.0f, 1.0f, this.progress, (float)(-0.32 + 0.65 * dot / 12.0), (float)(-0.32 + 0.65 * (dot + 1) / 12.0));
                final double dotX = Math.sin(angle) * radius + arcCenterX;
                final double dotY = arcCenterY - Math.cos(angle) * radius;
                final double sin = Math.sin(3.141592653589793 / 2 * dot / 12.0);
                final double highlight = 1.5 * (this.progress - 0.6f) / 0.39999998f;
                // highlight rises from 0 to 1.5 as progress goes from 0.6 to 1.0, and a dot is
                // green while its sine lies in [highlight - 0.5, highlight]. At progress 0.8 the
                // window is [0.25, 0.75]: dot 2 (0.259) and dot 6 (0.707) qualify, dot 7 (0.793)
                // does not.
                final boolean highlighted = sin <= highlight && sin >= highlight - 0.5;
                paint.setColor(this.getResources().getColor(R.color.gdrive_restore_anim_gray_dot));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle((float)dotX, (float)dotY, 2.67f * DisplayScale.getInstance().density, paint);
                if (this.progress >= 0.6f && this.progress < 1.0f && highlighted) {
                    // Alpha grows with depth into the window and is capped: dot 2 above gives
                    // about 73, dot 6 about 532, clipped to 255.
                    int alpha = (int)((sin - (highlight - 0.5)) * 1024.0 + 64.0);
                    if (alpha >= 255) {
                        alpha = 255;
                    }
                    paint.setColor(this.getResources().getColor(R.color.gdrive_restore_anim_green_dot));
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAlpha(alpha);
                    canvas.drawCircle((float)dotX, (float)dotY, 2.67f * DisplayScale.getInstance().density, paint);
                }
                ++dot;
                if (flag != 0) {
                    break;
                }
            }
            // The cancel waits until after a full idle frame, so the frame on screen when
            // stopAnimation was called stays visible.
            if (this.stopped && this.animation != null) {
                this.animation.cancel();
            }
            if (DialogToastActivity.flagEnabled) {
                GoogleDriveService.flowCounter = flag + 1;
            }
            return;
        }
    }
    
    @Override
    protected void onVisibilityChanged(final View view, final int n) {
        // Checks this view's own visibility, where 0 is View.VISIBLE. It restarts only when no
        // animation is attached and one has been built, and any other visibility clears the
        // animation.
        if (this.getVisibility() == 0) {
            if (this.getAnimation() != null || this.animation == null) {
                return;
            }
            this.startAnimation(this.animation);
            if (GoogleDriveService.flowCounter == 0) {
                return;
            }
        }
        this.clearAnimation();
    }
}
