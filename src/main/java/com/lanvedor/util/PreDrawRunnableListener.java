/*
 * Runs an action once, just before the view is next drawn, and then stops listening.
 */
package com.lanvedor.util;

import android.view.View;
import android.view.ViewTreeObserver;

final class PreDrawRunnableListener implements ViewTreeObserver.OnPreDrawListener
{
	final View view;
	final Runnable action;

	PreDrawRunnableListener(View view, Runnable runnable)
	{
		this.view = view;
		action = runnable;
	}

	@Override
	public boolean onPreDraw()
	{
		// Unregisters before running the action so it fires only once, even if it causes another
		// layout pass; returning true lets this draw go ahead.
		view.getViewTreeObserver().removeOnPreDrawListener(this);
		action.run();
		return true;
	}
}
