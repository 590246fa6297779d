/*
 * Sends the search box text to the fragment of the current home tab on every change; a submit does
 * nothing.
 */
package com.quanotor;

import android.support.v7.widget.SearchView;

class HomeSearchQueryListener
  implements SearchView.OnQueryTextListener {
  final HomeActivity activity;
  
  HomeSearchQueryListener(HomeActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public boolean onQueryTextChange(String query)
  {
    TextListener listener = HomeActivity.tabFragmentOf(this.activity, HomeActivity.getCurrentTab(this.activity));
    if (listener != null) {
      listener.onText(query);
    }
    // Returning false leaves the SearchView's default handling in place.
    return false;
  }
  
  @Override
  public boolean onQueryTextSubmit(String query)
  {
    return false;
  }
}
