/*
 * Finishes a FloatingChildLayout animation by clearing the child's layer type, advancing the
 * layout's numeric state and running the optional end action.
 */
package com.lanvedor.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener for FloatingChildLayout: updates the layout state and
 * calls endAction when the animation ends
 */
class FloatingLayoutAnimListener extends AnimatorListenerAdapter {
	final boolean hideOnEnd;

	final Runnable endAction;
	final FloatingChildLayout layout;

	FloatingLayoutAnimListener(FloatingChildLayout layout, boolean hideOnEnd,
			Runnable endAction) {
		this.layout = layout;
		this.hideOnEnd = hideOnEnd;
		this.endAction = endAction;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Layer type 0 is View.LAYER_TYPE_NONE, which drops any layer set on the child.
		FloatingChildLayout.getChild(this.layout).setLayerType(0, null);

		// A hide animation acts only in state 3, moving to 4. With a null endAction it stops
		// there, and when Log.bypassFlag is 0 it also returns after running the action, skipping
		// the branch below.
		if (hideOnEnd) {
			if (FloatingChildLayout.getState(this.layout) != 3) {
				return;
			}
			FloatingChildLayout.setState(this.layout, 4);
			if (endAction == null) {
				return;
			}
			endAction.run();
			if (Log.bypassFlag == 0) {
				return;
			}
		}
		// In state 1 the layout moves to 2 and endAction runs if present. In any other state
		// nothing changes.
		if (FloatingChildLayout.getState(this.layout) == 1) {
			FloatingChildLayout.setState(this.layout, 2);
			if (endAction != null) {
				endAction.run();
			}
		}
	}
}
