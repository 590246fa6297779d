/*
 * Draws a looping instruction animation from six drawables: a laptop, a phone with a separate
 * frame, a normal and a blurred QR image, and a check mark. Attaching to a window starts an 8000
 * ms repeating QrLoopAnimation. onDraw reads the stored progress (expected in 0..1) and maps it
 * through fixed phase thresholds to an alpha, offset and scale for each drawable. The view
 * measures itself as a square. Its loop is cleared when the view is detached or hidden, and
 * restarted when it becomes visible again.
 */
package com.quanotor.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.quanotor.DialogToastActivity;
import com.quanotor.R;

public class QrEducationView extends View {
    private Paint paint;
    private Drawable frameDrawable;
    private Drawable laptopDrawable;
    private Drawable qrNormalDrawable;
    private Drawable phoneDrawable;
    private Drawable qrBlurredDrawable;
    private Drawable checkDrawable;
    private QrLoopAnimation loopAnimation;
    private long startTime;
    /**
     * Current phase of the loop; written through setProgress and read once at the start of each
     * onDraw.
     */
    private float progress;
    private int frameCount;
    /**
     * Phases as fractions of one 8000 ms loop: fade-in ends at 0.14 (1.12 s), the phone zooms over
     * 0.2–0.3 (1.6–2.4 s), tilts over 0.35–0.5, the check grows over 0.55–0.6, and everything
     * fades out after 0.9 (7.2 s).
     */
    private final float fadeInEnd = 0.14F;
    private final float zoomStart = 0.2F;
    private final float zoomEnd = 0.3F;
    private final float tiltStart = 0.35F;
    private final float tiltEnd = 0.5F;
    private final float checkStart = 0.55F;
    private final float checkEnd = 0.6F;
    private final float fadeOutStart = 0.9F;

    @SuppressWarnings("deprecation")
	public QrEducationView(Context context) {
        super(context);
        paint = new Paint();
        loadDrawables(context);
    }

    @SuppressWarnings("deprecation")
	public QrEducationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        loadDrawables(context);
    }

    @SuppressWarnings("deprecation")
	public QrEducationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        loadDrawables(context);
    }

    /**
     * Clamped position of progress within start..end: 0 at or before start, 1 at or after end, and
     * linear in between; for example, start 0.2, end 0.3 and progress 0.25 give 0.5.
     */
    private static float progressRatio(float start, float end, float progress) {
        if(progress <= start) {
            return 0;
        } else if(progress >= end) {
            return 1;
        } else {
            return (progress - start) / (end - start);
        }
    }

    /**
     * Blends result1 toward result2 by progressRatio; with the same example and results 255 and
     * 150, it gives 202.5.
     */
    private static float lerp(float start, float end, float progress, float result1, float result2) {
        return result1 + progressRatio(start, end, progress) * (result2 - result1);
    }

    // Sets the animation progress of the given view
    static float setProgress(QrEducationView view, float progress) {
        // The new value shows up only on the next onDraw, because nothing here invalidates the
        // view.
        view.progress = progress;
        return progress;
    }

	/**
	 * Called by every constructor; it uses the theme-less Resources.getDrawable, hence the
	 * deprecation suppressions.
	 */
	@SuppressWarnings("deprecation")
	private void loadDrawables(Context context) {
        Resources res = context.getResources();
        qrNormalDrawable = res.getDrawable(R.drawable.anim_qr_normal);
        qrBlurredDrawable = res.getDrawable(R.drawable.anim_qr_blurred);
        laptopDrawable = res.getDrawable(R.drawable.anim_laptop);
        phoneDrawable = res.getDrawable(R.drawable.anim_phone);
        frameDrawable = res.getDrawable(R.drawable.anim_frame);
        checkDrawable = res.getDrawable(R.drawable.anim_check);
    }

	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh loop is created on each attach; the linear interpolator keeps elapsed time
        // proportional to the animation fraction.
        loopAnimation = new QrLoopAnimation(this, null);
        loopAnimation.setDuration(8000);
        loopAnimation.setRepeatCount(Animation.INFINITE);
        loopAnimation.setInterpolator(new LinearInterpolator());
        this.startAnimation(loopAnimation);
		this.frameCount = 0;
        this.startTime = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
		// Stops the loop so it does not keep running once the view leaves the window.
		clearAnimation();
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onDraw(Canvas canvas) {
        // The shared debug flag is read once here; the end of this method may invert it.
        boolean debug = QrCodeActivity.debug;
		int w = getWidth();
		int h = getHeight();
        // Picks a centred square of the smaller side; for example, 1080×1920 gives size 1080, x 0
        // and y 420.
        int size = Math.min(w, h);
		int x = (w - size) / 2;
		int y = (h - size) / 2;
		
		// Clip the drawing into a square in the center of the parent container
		canvas.clipRect(x, y, x + size, y + size);
		
		// Translate to the center 
		canvas.translate(w / 2, h / 2);
		
		int alpha;
		
		float laptopScale = 1;
		float laptopOffset = 0;
		float qrOffsetX;
		float qrOffsetY;
		float checkOffsetX;
		float checkOffsetY;
		float phoneOffsetX;
		float phoneOffsetY = 0;
		Rect phoneBounds;
		
		// If the phone is larger than the available drawing area, scale the transform to fit
		if(phoneDrawable.getIntrinsicHeight() + phoneDrawable.getIntrinsicWidth()/3 > h) {
			laptopScale = (float)h/(phoneDrawable.getIntrinsicHeight() + phoneDrawable.getIntrinsicWidth()/3);
			canvas.scale(laptopScale, laptopScale);
		}
		
		float progress = this.progress;
		// Eases the fade-in quadratically while keeping both ends: p·p/0.14 maps 0 to 0 and 0.14
		// to 0.14, and maps 0.07 to 0.035.
		if(progress < fadeInEnd) {
			progress = progress * progress / fadeInEnd;
		}
		// For example, p 0.225 becomes 0.2 + √0.025·√0.1 = 0.25, while 0.2 and 0.3 map to
		// themselves.
		if(progress >= zoomStart && progress < zoomEnd) {
			// Ease out the zoom phase with a square-root curve
			progress = zoomStart + (float)(Math.sqrt(progress - zoomStart) * Math.sqrt(zoomEnd - zoomStart));
		}
		
		// During fade-in, the laptop alpha rises 0→255 while its scale grows from 0.86 to 1.0
		// (0.86 + 0.14).
		if(progress < fadeInEnd) {
			alpha = (int)(255 * progress / fadeInEnd);
			laptopScale = 0.86F + progress;
		} else {
			alpha = 255;
			laptopScale = 1;
		}
		// From 0.2, this overrides the value above and dims the laptop from 255 to 150 by 0.3; it
		// stays at 150 after that.
		if(progress >= zoomStart) {
			alpha = (int)lerp(zoomStart, zoomEnd, progress, 255, 150);
		}
		// Past 0.9, the current alpha falls linearly to 0 at progress 1.
		if(progress > fadeOutStart) {
			// Laptop fade out
			alpha = (int)lerp(fadeOutStart, 1, progress, alpha, 0);
		}
		
		// Laptop scale out
		laptopOffset = lerp(zoomStart, zoomEnd, progress, 0, laptopDrawable.getIntrinsicWidth() / 8);
		
		// The laptop slides left by up to an eighth of its width during the zoom; before 0.2 it
		// stays centred on the origin.
		laptopDrawable.setAlpha(alpha);
		// Bounds are centred on the translated origin, sized by laptopScale and shifted by
		// laptopOffset.
		float laptopBoundLeft = -laptopOffset - laptopDrawable.getIntrinsicWidth() * laptopScale / 2;
		float laptopBoundTop = -laptopDrawable.getIntrinsicHeight() * laptopScale / 2;
		float laptopBoundRight = -laptopOffset + laptopDrawable.getIntrinsicWidth() * laptopScale / 2;
		float laptopBoundBottom = laptopDrawable.getIntrinsicHeight() * laptopScale / 2;
		laptopDrawable.setBounds((int)laptopBoundLeft, (int)laptopBoundTop, (int)laptopBoundRight, (int)laptopBoundBottom);
		laptopDrawable.draw(canvas);
		
		// Phone is above laptop - draw after laptop
		if(progress >= zoomStart) {
			// Bounds subtract phoneOffsetX. At 0.2 the phone's left edge sits at w/2, off the
			// right side of the view. At 0.3 it has moved to -phoneHalfWidth/4, which leaves the
			// phone centred three quarters of a half width right of the origin.
			float phoneHalfWidth = phoneDrawable.getIntrinsicWidth() / 2;
			float phoneHalfHeight = phoneDrawable.getIntrinsicHeight() / 2;
			
			// Phone starts offscreen to the right
			phoneOffsetX = -phoneHalfWidth - lerp(zoomStart, zoomEnd, progress, w / 2, -phoneHalfWidth / 4);
			
			// Fade out
			alpha = (int)lerp(fadeOutStart, 1, progress, 255, 0);
			
			// Tilt
			if(progress > tiltStart && progress < tiltEnd) {
				// sin over 0..π pushes the phone down by up to a third of its half width and back
				// up; the peak is at progress 0.425.
				phoneOffsetY = (float)(Math.sin(lerp(tiltStart, tiltEnd, progress, 0, (float)Math.PI)) * phoneHalfWidth / 3);
			} else {
				phoneOffsetY = 0;
			}
			
			// Phone bounds
			phoneDrawable.setBounds(-(int)phoneHalfWidth - (int)phoneOffsetX, -(int)phoneHalfHeight + (int)phoneOffsetY,
					(int)phoneHalfWidth - (int)phoneOffsetX, (int)phoneHalfHeight + (int)phoneOffsetY);
			phoneDrawable.setAlpha(alpha);
			phoneDrawable.draw(canvas);
			phoneBounds = phoneDrawable.getBounds();
			
			// Everything drawn after this point (QR, frame and check) is clipped to the phone's
			// bounds, narrowed by a seventh of its width on each side.
			canvas.clipRect(phoneBounds.left + ((phoneBounds.right - phoneBounds.left) / 7), phoneBounds.top, phoneBounds.right - ((phoneBounds.right - phoneBounds.left) / 7), phoneBounds.bottom);
			
			// Show the (unscanned) QR code
			if(progress > zoomStart) {
				float qrHalfWidth = qrNormalDrawable.getIntrinsicWidth() / 2;
				float qrHalfHeight = qrNormalDrawable.getIntrinsicHeight() / 2;
				// Ends at -¾·phoneHalfWidth, the phone's final offset, so the QR settles centred
				// in the phone; it starts an eighth of a half width further right. This lerp reads
				// the unmodified this.progress, so the zoom easing does not apply to it.
				qrOffsetX = -phoneHalfWidth + phoneHalfWidth / 4 - lerp(zoomStart, zoomEnd, this.progress, phoneHalfWidth / 8, 0);
				// During the tilt, the offset runs from sin(-π/2)·h/3 = -phoneHalfWidth/3 to
				// sin(-π) = 0, matching the before and after values without a jump.
				if(progress > tiltStart && progress < tiltEnd) {
					// Similar tilt as the phone
					qrOffsetY = (float)Math.sin(-lerp(tiltStart, tiltEnd, progress, (float)(Math.PI / 2), (float)Math.PI)) * phoneHalfWidth / 3;
				} else if(progress >= tiltEnd) {
					// Settle in the middle of the phone box
					qrOffsetY = 0;
				} else {
					// Start slightly shifted
					qrOffsetY = -phoneHalfWidth / 3;
				}
				
				// Both QR code images must be drawn into the same bounds at the same time
		        qrNormalDrawable.setBounds(-(int)qrHalfWidth - (int)qrOffsetX, -(int)qrHalfHeight + (int)qrOffsetY,
		        		(int)qrHalfWidth - (int)qrOffsetX, (int)qrHalfHeight + (int)qrOffsetY);
		        qrBlurredDrawable.setBounds(-(int)qrHalfWidth - (int)qrOffsetX, -(int)qrHalfHeight + (int)qrOffsetY,
		        		(int)qrHalfWidth - (int)qrOffsetX, (int)qrHalfHeight + (int)qrOffsetY);
				
				// Branches test the latest phase first. After 0.9, only the normal image shows,
				// capped at 150 and following the phone fade. After 0.55, the normal image dims
				// 255→150 by 0.6. Before that, the blurred image fades in over 0.2–0.35 and then
				// cross-fades to the normal one by 0.5; from 0.5 to 0.55 the clamped cross-fade
				// holds normal at 255 and blurred at 0.
				if(progress > fadeOutStart) {
					qrBlurredDrawable.setAlpha(0);
					qrNormalDrawable.setAlpha(Math.min(150, alpha));
				} else if(progress > checkStart) {
					qrBlurredDrawable.setAlpha(0);
					qrNormalDrawable.setAlpha((int)lerp(checkStart, checkEnd, progress, 255, 150));
				} else {
					if(progress > zoomStart) {
						if(progress < tiltStart) {
							// Blurred fade-in
							qrNormalDrawable.setAlpha(0);
							qrBlurredDrawable.setAlpha((int)lerp(zoomStart, tiltStart, progress, 0, 255));
						} else {
							// Unblurred fade-in
							qrNormalDrawable.setAlpha((int)lerp(tiltStart, tiltEnd, progress, 0, 255));
							qrBlurredDrawable.setAlpha((int)lerp(tiltStart, tiltEnd, progress, 255, 0));
						}
					} else {
						qrNormalDrawable.setAlpha(0);
						qrBlurredDrawable.setAlpha(0);
					}
				}
				// In debug mode, both QR images are still drawn, but fully transparent.
				if(debug) {
					qrNormalDrawable.setAlpha(0);
					qrBlurredDrawable.setAlpha(0);
				}
    			qrNormalDrawable.draw(canvas);
    			qrBlurredDrawable.draw(canvas);
			}
			
			// The phone frame is drawn after the QR code is drawn
			float frameHalfWidth = frameDrawable.getIntrinsicWidth() / 2;
			// The frame reuses the phone's offsets and alpha, so it moves and fades with the phone
			// and is drawn over the QR image.
			float frameHalfHeight = frameDrawable.getIntrinsicHeight() / 2;
			frameDrawable.setBounds(-(int)frameHalfWidth - (int)phoneOffsetX, -(int)frameHalfHeight + (int)phoneOffsetY,
					(int)frameHalfWidth - (int)phoneOffsetX, (int)frameHalfHeight + (int)phoneOffsetY);
			frameDrawable.setAlpha(alpha);
			frameDrawable.draw(canvas);
			
			if(progress > checkStart) {
				// Show the check mark above everything else
				float checkHalfWidth = checkDrawable.getIntrinsicWidth() / 2;
				float checkHalfHeight = checkDrawable.getIntrinsicHeight() / 2;
				// Uses the same final horizontal offset as the QR, so the check lands on the
				// code's position.
				checkOffsetX = -phoneHalfWidth + phoneHalfWidth / 4;
				checkOffsetY = 0;
				
				// Scale-on animation for the check mark with a quadratic ease-out
				float checkScale;
				float radMult;
				if(progress > fadeOutStart) {
					// Keep it at full size while it fades out with the phone
					checkScale = 1;
				} else {
					// checkScale = 1 − (1 − t)²; for example, t 0.5 gives 0.75. Before 0.9, the
					// alpha is reset to 255; after 0.9, the check keeps the phone's fading alpha.
					radMult = lerp(checkStart, checkEnd, progress, 0, 1);  
					checkScale = 1 - ((1 - radMult) * (1 - radMult));
					alpha = 255;
				}
				
				checkDrawable.setAlpha(alpha);
				checkDrawable.setBounds(-(int)(checkHalfWidth * checkScale) - (int)checkOffsetX, -(int)(checkHalfHeight * checkScale) + (int)checkOffsetY,
						(int)(checkHalfWidth * checkScale) - (int)checkOffsetX, (int)(checkHalfHeight * checkScale) + (int)checkOffsetY);
				checkDrawable.draw(canvas);
			}
		}
		
		// Restore the canvas orientation
		canvas.translate(-w / 2, -h / 2);
		
		// While DialogToastActivity.flagEnabled is set, each draw stores the inverse of the debug
		// value read at the start.
		if(DialogToastActivity.flagEnabled) {
        	QrCodeActivity.debug = !debug;
		}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Side length is the smaller of the default width and height; for example, 1080 by 1500
        // measures as 1080 by 1080.
        int w = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        		getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(w, w);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // This checks the view's own visibility, whatever changedView is. loopAnimation is null
        // until the first attach, so nothing starts before then.
        if(getVisibility() == View.VISIBLE) {
        	if(getAnimation() == null && loopAnimation != null) {
	            startAnimation(loopAnimation);
	            // In debug mode, the loop is cleared right after starting, so no animation stays
	            // attached.
	            if(QrCodeActivity.debug) {
	            	clearAnimation();
	            }
        	}
        } else {
            clearAnimation();
        }
    }
}
