/*
 * AsyncTask that searches for places near a location for a LocationPicker2 and shows the results.
 * On the worker thread, searchPlaces chooses providers from the picker's search-provider id and
 * may fall back to a second provider. On the UI thread, showResults stores the result, updates the
 * stats state and count, hides the progress views, toggles the empty view, refreshes the list and
 * markers, and can move the map to frame the results. The provider id, last request time and
 * search result are shared with the picker through its static accessors.
 */
package com.quanotor;

import android.location.Location;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lanvedor.fieldstats.PlacesRequestResult;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

class PlaceSearchTask extends AsyncTask {
    final LocationPicker2 picker;
    private Location location;
    private String query;
    private int radius;
    private boolean fitBounds;

    protected PlaceSearchTask(LocationPicker2 picker, Location location, int radius, String query, boolean fitBounds) {
        super();
        this.picker = picker;
        this.location = location;
        this.query = query;
        this.radius = radius;
        this.fitBounds = fitBounds;
    }

    /**
     * Provider 3 queries only Facebook. Provider 1 with the back-off expired tries Google first
     * and falls back to Foursquare. Every other case tries Foursquare first and falls back to
     * Google. A fallback happens only when the first result is both empty and verified, and the
     * provider id is then switched to the one used.
     */
    protected PlaceSearchResult searchPlaces(Void[] params) {
        PlaceSearchResult result = null;
        try {
            if (LocationPicker2.getSearchProvider(this.picker) == 3) {
                return PlaceSearchResult.fetchFacebook(this.location, this.radius, null, this.query);
            }

            // getLastRequestTime is below the current time once the four-hour block set further
            // down has run out.
            if ((LocationPicker2.getLastRequestTime() < System.currentTimeMillis()) && (LocationPicker2.getSearchProvider(this.picker) == 1)) {
                result = PlaceSearchResult.fetchGoogle(this.location, this.radius, null, this.query);
                // A non-empty result is returned as is, and an empty but unverified one is also
                // returned without trying the other provider.
                if (!result.isEmpty()) {
                    return result;
                }

                if (!result.isVerified()) {
                    return result;
                }

                LocationPicker2.setUserSearched(this.picker, true);
                // 14400000 ms is four hours, during which the Google-first branch is skipped.
                LocationPicker2.setLastRequestTime(System.currentTimeMillis() + 14400000);
                result = PlaceSearchResult.fetchFoursquare(this.location, this.radius, null, this.query);
                LocationPicker2.setSearchProvider(this.picker, 2);
                return result;
            }

            // The id is set before the fetch, so it stays 2 even if the fetch throws.
            LocationPicker2.setSearchProvider(this.picker, 2);
            result = PlaceSearchResult.fetchFoursquare(this.location, this.radius, null, this.query);
            if (!result.isEmpty()) {
                return result;
            }

            if (!result.isVerified()) {
                return result;
            }

            LocationPicker2.setUserSearched(this.picker, true);
            result = PlaceSearchResult.fetchGoogle(this.location, this.radius, null, this.query);
            LocationPicker2.setSearchProvider(this.picker, 1);
            return result;
        } catch(IOException e) {
            Log.logErrorException(e);
            return result;
        } catch(JSONException e) {
            Log.logErrorException(e);
            return result;
        }
    }

    /**
     * Does nothing for a cancelled task. A null result leaves the picker's previous search result
     * in place but still records FAILED with a count of 0.
     */
    protected void showResults(PlaceSearchResult placeSearchResult) {
        int debugFlag = App.debugFlag;
        if(this.isCancelled()) {
            return;
        }

        if(placeSearchResult != null) {
            LocationPicker2.setSearchResult(this.picker, placeSearchResult);
            // Results from source 3 keep the provider's order; all others are sorted by distance
            // from the searched location.
            if(LocationPicker2.getSearchResult(this.picker).getSource() != 3) {
                LocationPicker2.getSearchResult(this.picker).sortByDistance(this.location);
            }
        }

        if(placeSearchResult != null) {
            LocationPicker2.setFieldStatsState(this.picker, PlacesRequestResult.OK);
            LocationPicker2.setResultCount(this.picker, placeSearchResult.getPlaceCount());
            if(debugFlag != 0) {
                LocationPicker2.setFieldStatsState(this.picker, PlacesRequestResult.FAILED);
                LocationPicker2.setResultCount(this.picker, 0);
            }
        }
        else {
            LocationPicker2.setFieldStatsState(this.picker, PlacesRequestResult.FAILED);
            LocationPicker2.setResultCount(this.picker, 0);
        }

        // 8 is View.GONE and 0 is View.VISIBLE.
        LocationPicker2.getMapProgress(this.picker).setVisibility(8);
        LocationPicker2.getSmallProgress(this.picker).setVisibility(8);
        if(LocationPicker2.getSearchResult(this.picker).isEmpty()) {
            // 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.picker.getApplicationContext(), this.picker.getString(R.string.no_places_found), 1).show();
            this.picker.findViewById(R.id.places_empty).setVisibility(0);
            if(debugFlag != 0) {
                this.picker.findViewById(R.id.places_empty).setVisibility(8);
            }
        }
        else {
            this.picker.findViewById(R.id.places_empty).setVisibility(8);
        }

        LocationPicker2.refreshFooter(this.picker);
        LocationPicker2.getPlacesAdapter(this.picker).notifyDataSetChanged();
        LocationPicker2.showPlaceMarkers(this.picker);
        if(this.fitBounds && !LocationPicker2.getSearchResult(this.picker).isEmpty()) {
            // The bounds start inverted (latitude 90 to -90, longitude 180 to -180) so the first
            // place sets all four; places at (10, 20) and (12, 18) give latitude 10 to 12 and
            // longitude 18 to 20.
            double minLat = 90;
            double maxLat = -minLat;
            double maxLon = -180;
            double minLon = 180;
            Iterator<PlaceInfo> iterator = ((List<PlaceInfo>) LocationPicker2.getSearchResult(this.picker).getPlaces()).iterator();
            // With a zero debugFlag this repeats until the iterator is exhausted.
            do {
                if(!iterator.hasNext()) {
                    break;
                }

                PlaceInfo place = iterator.next();
                minLat = Math.min(minLat, place.lat);
                maxLat = Math.max(maxLat, place.lat);
                minLon = Math.min(minLon, place.lon);
                maxLon = Math.max(maxLon, place.lon);
            }
            while(debugFlag == 0);

            // With one place, min equals max, so the midpoint is that place; the camera centres on
            // it at zoom 18 instead of fitting a zero-size box.
            if(LocationPicker2.getSearchResult(this.picker).getPlaceCount() <= 1) {
                LocationPicker2.getGoogleMap(this.picker).animateCamera(CameraUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2)));
                LocationPicker2.getGoogleMap(this.picker).animateCamera(CameraUpdateFactory.zoomTo(18));
                if(debugFlag == 0) {
                    return;
                }
            }

            // The padding is 16 dp in pixels, for example 32 px at density 2.0.
            LocationPicker2.getGoogleMap(this.picker).animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon)), ((int)(DisplayScale.getInstance().density * 16))));
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.searchPlaces(((Void[])params));
    }

    @Override
    protected void onPostExecute(Object items) {
        showResults((PlaceSearchResult) items);
    }
}
