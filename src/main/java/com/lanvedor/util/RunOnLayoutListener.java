/*
 * One-shot listener: on the first global layout it removes itself from the view's
 * ViewTreeObserver, then runs the stored action, so later layout passes do not run it again.
 */
package com.lanvedor.util;

import android.view.View;
import android.view.ViewTreeObserver;

final class RunOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final View view;
  final Runnable action;

  RunOnLayoutListener(View view, Runnable action) {
    this.view = view;
    this.action = action;
  }

  @Override
  public void onGlobalLayout() {
	  view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	  this.action.run();
  }
}
