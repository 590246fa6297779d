/*
 * Animates one child into and out of view over a dimmed backdrop, held in a state field that moves
 * from not shown to showing, shown, hiding and hidden. showWithCallback starts the scale-in only
 * from the not-shown state, start fades the dim in, prepareHide fades it out, and
 * startHideAnimation scales the child back out when it is showing or shown. From API 11 view
 * property animators scale, fade and pivot the child; below that a ScaleAnimation scales it
 * without fading. Touches that fall outside the child's hit rectangle go to the outside-touch
 * listener when one is set.
 */
package com.lanvedor.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * Shows its child floating over a dimmed background: the child grows out of a target rectangle on the screen
 * (the view that was tapped) and shrinks back into it when hidden. A touch outside the child goes to the
 * outside-touch listener.
 */
public class FloatingChildLayout extends FrameLayout {
	/**
	 * In milliseconds; the same length drives the scale, the background fade and the delay before
	 * start's endAction.
	 */
	private static final int ANIMATION_DURATION = 300;
	// 0 not shown yet, 1 showing, 2 shown, 3 hiding, 4 hidden
	private int state;
	private final Rect targetScreen = new Rect();
	private boolean circularReveal;
	private View.OnTouchListener outsideTouchListener;
	/**
	 * Half-transparent black; the alpha set on it scales the colour's own alpha, so even 255 only
	 * half dims what lies below.
	 */
	private final ColorDrawable background = new ColorDrawable(0x7F000000);
	private ValueAnimator backgroundAnimator;

	public FloatingChildLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		background.setAlpha(0);
		setBackgroundDrawable(background);
		if (hasAnimatorSupport()) {
			// Runs from 0 to 255 and feeds each value to AlphaUpdateListener; below API 11 no
			// animator exists and the alpha jumps instead.
			backgroundAnimator = ValueAnimator.ofInt(0, 255);
			backgroundAnimator.addUpdateListener(new AlphaUpdateListener(this));
		}
	}

	/**
	 * Property animators, view pivot and scale setters and layer types are only available from API
	 * 11.
	 */
	static boolean hasAnimatorSupport() {
		return Build.VERSION.SDK_INT >= 11;
	}

	static View getChild(FloatingChildLayout layout) {
		// Without a child the layout itself is animated, and onTouchEvent then treats every touch
		// as outside.
		return layout.getChildCount() > 0 ? layout.getChildAt(0) : layout;
	}

	static int getState(FloatingChildLayout layout) {
		return layout.state;
	}

	static int setState(FloatingChildLayout layout, int state) {
		layout.state = state;
		return state;
	}

	static ValueAnimator getBackgroundAnimator(FloatingChildLayout layout) {
		return layout.backgroundAnimator;
	}

	static int getAnimationDuration(FloatingChildLayout layout) {
		return ANIMATION_DURATION;
	}

	void setBackgroundColorAlpha(int alpha) {
		background.setAlpha(alpha);
	}

	public void setChildTargetScreen(Rect targetScreen) {
		this.targetScreen.set(targetScreen);
	}

	public void setCircularReveal(boolean circularReveal) {
		this.circularReveal = circularReveal;
	}

	public void setOnOutsideTouchListener(View.OnTouchListener listener) {
		this.outsideTouchListener = listener;
	}

	/**
	 * Only the fully shown state counts, not showing or hiding.
	 */
	public boolean isContentShown() {
		return state == 2;
	}

	public static void addLayoutCallback(FloatingChildLayout layout, Runnable action) {
		// Adds a new listener on every call.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new RunOnLayoutListener(layout, action));
	}

	// Back to the start: nothing shown, no dimming.
	public void reset() {
		state = 0;
		setBackgroundColorAlpha(0);
	}

	// Dims the background in; endAction runs once that is done.
	public void start(Runnable endAction) {
		// endAction is posted for 300 ms later, independent of when the posted show animation
		// actually finishes.
		post(new ShowAnimationRunnable(this));
		postDelayed(endAction, ANIMATION_DURATION);
	}

	public static void showWithCallback(FloatingChildLayout layout, Runnable endAction) {
		// Repeated calls after the first are ignored until reset puts the state back to 0.
		if (layout.state != 0) {
			return;
		}
		layout.state = 1;
		layout.animateScale(false, endAction);
	}

	// Fades the dimmed background out ahead of the hide animation.
	public void prepareHide() {
		if (backgroundAnimator != null) {
			// Reversing runs the fade from its current alpha back down to 0.
			backgroundAnimator.setDuration(ANIMATION_DURATION).reverse();
		} else {
			setBackgroundColorAlpha(0);
		}
	}

	public boolean startHideAnimation(Runnable endAction) {
		// Returns false when not shown yet, already hiding or hidden, so a second hide does not
		// restart the animation.
		if (state != 1 && state != 2) {
			return false;
		}
		state = 3;
		animateScale(true, endAction);
		return true;
	}

	// Grows the child out of (or shrinks it into) the target rectangle, or its own centre without one.
	private void animateScale(boolean hide, Runnable endAction) {
		View child = getChild(this);
		int[] location = new int[2];
		child.getLocationOnScreen(location);
		// The target only acts as the pivot when circular reveal is on and the rectangle is not
		// empty; otherwise the child scales about its own centre.
		boolean fromTarget = circularReveal && !targetScreen.isEmpty();
		// The target is in screen coordinates, so the child's screen position is subtracted: a
		// target centred at (500, 800) with the child at (100, 300) gives pivot (400, 500).
		float pivotX = fromTarget ? targetScreen.centerX() - location[0] : child.getWidth() / 2f;
		float pivotY = fromTarget ? targetScreen.centerY() - location[1] : child.getHeight() / 2f;
		// Showing grows from half size to full and fades in from 0; hiding does the reverse.
		float from = hide ? 1f : 0.5f;
		float to = hide ? 0.5f : 1f;
		if (hasAnimatorSupport()) {
			child.setPivotX(pivotX);
			child.setPivotY(pivotY);
			child.setScaleX(from);
			child.setScaleY(from);
			child.setAlpha(hide ? 1f : 0f);
			// Draws the child through a hardware layer while the scale and fade run.
			child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			child.animate().scaleX(to).scaleY(to).alpha(hide ? 0f : 1f).setDuration(ANIMATION_DURATION)
					.setListener(new FloatingLayoutAnimListener(this, hide, endAction));
			return;
		}
		// Pre-API 11 path: pivots are absolute pixels, alpha is not animated, and fillAfter keeps
		// the final scale once the animation ends.
		Animation animation = new ScaleAnimation(from, to, from, to, pivotX, pivotY);
		animation.setDuration(ANIMATION_DURATION);
		animation.setFillAfter(true);
		animation.setAnimationListener(new FloatingChildAnimationListener(this, hide, endAction));
		child.startAnimation(animation);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View child = getChild(this);
		Rect childBounds = new Rect();
		child.getHitRect(childBounds);
		// getHitRect gives the child's bounds in this layout's coordinates, the same space as the
		// event's x and y.
		if (outsideTouchListener != null && (child == this || !childBounds.contains((int) event.getX(), (int) event.getY()))) {
			return outsideTouchListener.onTouch(this, event);
		}
		// With no outside listener, or a touch inside the child, the touch gets the normal
		// FrameLayout handling.
		return super.onTouchEvent(event);
	}
}
