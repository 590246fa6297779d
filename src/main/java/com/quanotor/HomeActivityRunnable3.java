package com.quanotor;

class HomeActivityRunnable3
  implements Runnable
{
  final HomeActivity activity;

  HomeActivityRunnable3(HomeActivity paramHomeActivity)
  {
    this.activity = paramHomeActivity;
  }

  @Override
  public void run()
  {
    HomeActivity.refreshUnreadCounts(this.activity);
  }
}
