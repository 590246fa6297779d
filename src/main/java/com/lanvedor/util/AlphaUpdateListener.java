/*
 * Applies each integer frame of a ValueAnimator to the layout as its background colour alpha, so
 * the backdrop fades with the animation.
 */
package com.lanvedor.util;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final FloatingChildLayout layout;

	AlphaUpdateListener(FloatingChildLayout fcl)
	{
		layout = fcl;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		// The animator must produce Integer values; any other value type fails this cast.
		Integer alpha = (Integer) animation.getAnimatedValue();
		layout.setBackgroundColorAlpha(alpha.intValue());
	}
}
