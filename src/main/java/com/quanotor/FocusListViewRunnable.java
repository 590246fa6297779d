/*
 * Tells the activity's list view that a focusable view is available, passing the list view itself.
 */
package com.quanotor;

class FocusListViewRunnable
  implements Runnable
{
  final DialogToastListActivity activity;
  
  FocusListViewRunnable(DialogToastListActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.listView.focusableViewAvailable(this.activity.listView);
  }
}
