/*
 * AsyncTask that fetches the next page of web image search results for the picker and merges it
 * into the picker's image list. doInBackground runs the query's fetch off the UI thread and
 * returns null on an IO or JSON failure. onPostExecute then updates the loading state, the
 * attribution and progress views, the list and its empty text, and refreshes the adapter.
 */
package com.quanotor;

import android.os.AsyncTask;
import android.widget.TextView;

import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

class WebImageLoadTask
  extends AsyncTask
{
  final WebImagePickerAdapter owner;
  
  WebImageLoadTask(WebImagePickerAdapter paramWebImagePickerAdapter)
  {
    owner = paramWebImagePickerAdapter;
  }
  
  /**
   * A null return tells applyResults that the fetch failed, which is distinct from an empty page.
   */
  protected List loadImages(Void[] paramVarArgs)
  {
    List localList;
    try
    {
      // Lets the checked exceptions below be caught
      if (false) {
        throw (IOException)null;
      }
      if (false) {
        throw (JSONException)null;
      }
      localList = WebImagePicker.getSearchQuery(owner.picker).fetch();
    }
    catch (IOException | JSONException paramException)
    {
      Log.logErrorException(paramException);
      localList = null;
    }
    return localList;
  }
  
  protected void applyResults(List paramList)
  {
    int i = App.debugFlag;
    // Loading continues only while the query reports more results and fewer than 100 images are
    // held. While loading, the progress view replaces the attribution view.
    WebImagePickerAdapter.setLoading(owner, WebImagePicker.getSearchQuery(owner.picker).hasMore() && WebImagePicker.getImages(owner.picker).size() < 100);
    if (WebImagePickerAdapter.isLoading(owner))
    {
      WebImagePicker.getAttributionView(owner.picker).setVisibility(8);
      WebImagePicker.getProgressView(owner.picker).setVisibility(0);
      if (i != 0)
      {
        WebImagePicker.getAttributionView(owner.picker).setVisibility(0);
        WebImagePicker.getProgressView(owner.picker).setVisibility(8);
      }
    }
    else
    {
      WebImagePicker.getAttributionView(owner.picker).setVisibility(0);
      WebImagePicker.getProgressView(owner.picker).setVisibility(8);
    }
    // The adapter's reference to the running task is cleared before results are merged.
    WebImagePickerAdapter.setLoadTask(owner, (WebImageLoadTask)null);
    if (paramList != null)
    {
      // Images already held are removed from the new page first, so entries equal to existing ones
      // are not added twice.
      paramList.removeAll(WebImagePicker.getImages(owner.picker));
      WebImagePicker.getImages(owner.picker).addAll(paramList);
    }
    // When nothing is held, the empty view says the search failed if fetch returned null, or that
    // nothing matched the query otherwise.
    if (WebImagePicker.getImages(owner.picker).isEmpty())
    {
      TextView emptyView = (TextView)owner.picker.getListView().getEmptyView();
      if (paramList == null)
      {
        emptyView.setText(R.string.photo_search_failed);
        if (i != 0) {
          emptyView.setText(owner.picker.getString(R.string.photo_nothing_found, WebImagePicker.getSearchQuery(owner.picker).getQuery()));
        }
      }
      else
      {
        emptyView.setText(owner.picker.getString(R.string.photo_nothing_found, WebImagePicker.getSearchQuery(owner.picker).getQuery()));
      }
    }
    // The adapter is redrawn after both the image list and the loading state have changed.
    owner.notifyDataSetChanged();
  }
  
  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadImages((Void[])paramArrayOfObject);
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    applyResults((List)paramObject);
  }
}
