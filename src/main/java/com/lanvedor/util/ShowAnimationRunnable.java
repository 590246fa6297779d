/*
 * Fades in a floating layout's background using the layout's animation duration. With animator
 * support it starts the layout's background animator. Otherwise it sets a fixed background colour
 * and runs an AlphaAnimation from 0 to 1.
 */
package com.lanvedor.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class ShowAnimationRunnable implements Runnable
{
	final FloatingChildLayout layout;

	ShowAnimationRunnable(FloatingChildLayout fcl)
	{
		layout = fcl;
	}

	@Override
	public void run()
	{
		if (FloatingChildLayout.hasAnimatorSupport())
		{
			FloatingChildLayout.getBackgroundAnimator(layout).setDuration(FloatingChildLayout
										.getAnimationDuration(layout)).start();
			if (Log.bypassFlag == 0)
				return;
		}
		Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(FloatingChildLayout
								  .getAnimationDuration(layout));
		// Keeps the view fully opaque after the animation ends instead of snapping back to its
		// starting alpha.
		alphaAnim.setFillAfter(true);
		layout.setBackgroundColor(2130706432);
		layout.startAnimation(alphaAnim);
	}
}
