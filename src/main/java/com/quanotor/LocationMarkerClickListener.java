/*
 * Handles a tap on a map marker in the location picker. The previously selected place's marker
 * goes back to the green icon and the tapped marker turns red. The place whose tag equals the
 * tapped marker becomes selected, the places list scrolls to it, and the map-center widgets are
 * hidden.
 */
package com.quanotor;

import android.os.Build;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

class LocationMarkerClickListener
  implements GoogleMap.OnMarkerClickListener
{
  final LocationPicker2 picker;
  
  LocationMarkerClickListener(LocationPicker2 paramLocationPicker2)
  {
    picker = paramLocationPicker2;
  }
  
  @Override
  public boolean onMarkerClick(Marker paramMarker)
  {
    boolean bool = false;
    int k = App.debugFlag;
    // A marker with a null id is ignored and false is returned, so the map applies its default
    // click handling.
    if (paramMarker.getId() != null)
    {
      if ((LocationPicker2.getSelectedPlace(picker) != null) && (LocationPicker2.getSelectedPlace(picker).tag != null)) {
        ((Marker)LocationPicker2.getSelectedPlace(picker).tag).setIcon(LocationPicker2.getGreenMarker(picker));
      }
      paramMarker.setIcon(LocationPicker2.getRedMarker(picker));
      // Select the place this marker belongs to
      for (PlaceInfo localPlaceInfo : (List<PlaceInfo>)LocationPicker2.getSearchResult(picker).getPlaces())
      {
        if (paramMarker.equals(localPlaceInfo.tag))
        {
          LocationPicker2.setSelectedPlace(picker, localPlaceInfo);
          if (k == 0) {
            break;
          }
        }
        if (k != 0) {
          break;
        }
      }
      // If no place's tag matches the marker, the previous selection stays and its index is used.
      // A negative index skips the list update.
      int m = LocationPicker2.getSearchResult(picker).indexOfPlace(LocationPicker2.getSelectedPlace(picker));
      if (m >= 0)
      {
        LocationPicker2.getPlacesAdapter(picker).notifyDataSetChanged();
        // smoothScrollToPosition exists only from API level 8, so older devices jump with
        // setSelection instead.
        if (Build.VERSION.SDK_INT >= 8)
        {
          LocationPicker2.getPlacesList(picker).smoothScrollToPosition(m);
          if (k != 0) {
            LocationPicker2.getPlacesList(picker).setSelection(m);
          }
        }
        else
        {
          LocationPicker2.getPlacesList(picker).setSelection(m);
        }
      }
      LocationPicker2.getCenterInfo(picker).setVisibility(8);
      LocationPicker2.getMapCenter(picker).setVisibility(8);
      // The click is reported as consumed only while the center filler view is visible (visibility
      // 0 is VISIBLE).
      return LocationPicker2.getCenterFiller(picker).getVisibility() == 0;
    }
    return bool;
  }
}
