/*
 * Runs the picker's search only when the query is submitted and returns true to mark the submit as
 * handled. Returning false for text changes leaves them to the search view's default handling.
 */
package com.quanotor;

import android.support.v7.widget.SearchView;

class SearchQueryListener
  implements SearchView.OnQueryTextListener
{
  final WebImagePicker picker;
  
  SearchQueryListener(WebImagePicker paramWebImagePicker)
  {
    this.picker = paramWebImagePicker;
  }
  
  @Override
  public boolean onQueryTextChange(String paramString)
  {
    return false;
  }
  
  @Override
  public boolean onQueryTextSubmit(String paramString)
  {
    WebImagePicker.submitQuery(this.picker);
    return true;
  }
}
