/*
 * When the animation ends, the home screen's search view is expanded with setIconified(false).
 * Start and repeat events are ignored.
 */
package com.quanotor;

import android.view.animation.Animation;

class SearchAnimationListener
  implements Animation.AnimationListener
{
  final HomeActivity activity;
  
  SearchAnimationListener(HomeActivity paramHomeActivity)
  {
    activity = paramHomeActivity;
  }
  
  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    HomeActivity.getSearchView(activity).setIconified(false);
  }
  
  @Override
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  @Override
  public void onAnimationStart(Animation paramAnimation) {}
}
