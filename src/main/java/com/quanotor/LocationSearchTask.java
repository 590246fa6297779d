/*
 * Searches for places near a location on a background thread, then updates the location picker's
 * list, markers and map. doInBackground runs searchPlaces, which uses the primary source unless it
 * is blocked and otherwise the second source. onPostExecute passes the result to showPlaces on the
 * UI thread. The block-until time is static on LocationPicker, so one empty, verified primary
 * result blocks primary searches for every later task for four hours.
 */
package com.quanotor;

import android.location.Location;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

class LocationSearchTask extends AsyncTask {
    final LocationPicker picker;
    private Location location;
    private String query;
    private int searchMode;
    private boolean zoomToFit;

    protected LocationSearchTask(LocationPicker picker, Location location, int searchMode, String query, boolean zoomToFit) {
        this.picker = picker;
        this.location = location;
        this.query = query;
        this.searchMode = searchMode;
        this.zoomToFit = zoomToFit;
    }

    protected PlaceSearchResult searchPlaces(Void[] params) {
        PlaceSearchResult result = null;
        try {
            // The primary source is used only when its block time has passed, alternate mode is
            // off and the secondary class is present. In every other case the second source's
            // result is returned directly.
            if (LocationPicker.getPrimaryBlockedUntil() < System.currentTimeMillis() && !LocationPicker.isAlternateMode() && App.hasSecondaryClass()) {
                result = PlaceSearchResult.fetchGoogle(location, searchMode, null, query);
            } else {
                return PlaceSearchResult.fetchFoursquare(location, searchMode, null, query);
            }
            // 14400 seconds is four hours; multiplied by 1000 this gives a block of 14,400,000
            // milliseconds.
            int secs = 14400;
            // Block the primary search for a while and fall back to the other source
            if (result.isEmpty() && result.isVerified()) {
                LocationPicker.setPrimaryBlockedUntil(System.currentTimeMillis() + 1000 * ((long) secs));
                result = PlaceSearchResult.fetchFoursquare(location, searchMode, (String) null, query);
            }
        } catch (IOException e) {
            // On an IO or JSON failure the error is logged and the result set so far is returned,
            // which is null if the first fetch threw.
            Log.logErrorException(e);
        } catch (JSONException e2) {
            Log.logErrorException(e2);
        }
        return result;
    }

    protected void showPlaces(PlaceSearchResult result) {
        int flag = App.debugFlag;
        // A cancelled task leaves the picker untouched.
        if (!isCancelled()) {
            // A null result keeps the picker's previous places, and the steps below still redraw
            // them.
            if (result != null) {
                LocationPicker.setSearchResult(picker, result);
                LocationPicker.getPlaces(picker).sortByDistance(location);
            }
            LocationPicker.getProgressView(picker).setVisibility(8);
            if (LocationPicker.getPlaces(picker).isEmpty()) {
                Toast.makeText(picker.getApplicationContext(), picker.getString(R.string.no_places_found), 1).show();
                picker.findViewById(R.id.places_empty).setVisibility(0);
                if (flag != 0) {
                    picker.findViewById(R.id.places_empty).setVisibility(8);
                }
            } else {
                picker.findViewById(R.id.places_empty).setVisibility(8);
            }
            LocationPicker.updatePlaceMarkers(picker);
            LocationPicker.getAdapter(picker).notifyDataSetChanged();
            LocationPicker.getPlacesOverlay(picker).refresh();
            LocationPicker.getMapView(picker).invalidate();
            if (zoomToFit && !LocationPicker.getPlaces(picker).isEmpty()) {
                List<PlaceInfo> places = LocationPicker.getPlaces(picker).getPlaces();
                // Bounds start inverted so that the first place sets both the minimum and the
                // maximum.
                double minLat = 90.0d;
                double maxLat = -90.0d;
                double minLon = 180.0d;
                double maxLon = -180.0d;
                for (PlaceInfo place : places) {
                    minLat = Math.min(minLat, place.lat);
                    maxLat = Math.max(maxLat, place.lat);
                    minLon = Math.min(minLon, place.lon);
                    maxLon = Math.max(maxLon, place.lon);
                    if (flag != 0) {
                        break;
                    }
                }
                // The center is the midpoint in microdegrees: latitudes 10 and 12 give (22 ×
                // 1,000,000) / 2 = 11,000,000.
                GeoPoint center = new GeoPoint((int) (((minLat + maxLat) * 1000000.0d) / 2.0d), (int) (((minLon + maxLon) * 1000000.0d) / 2.0d));
                LocationPicker.getMapView(picker).getController().setCenter(center);
                // Spans are widened by 20% around the places: a latitude range of 0.5 degrees
                // gives 1.2 × 0.5 × 1,000,000 = 600,000.
                int latSpan = (int) (1.2d * (maxLat - minLat) * 1000000.0d);
                int lonSpan = (int) (1.2d * (maxLon - minLon) * 1000000.0d);
                // One place gives a zero span, so a fixed zoom of 18 is used instead of
                // zoomToSpan.
                if (LocationPicker.getPlaces(picker).getPlaceCount() <= 1) {
                    LocationPicker.getMapView(picker).getController().setZoom(18);
                    if (flag == 0) {
                        return;
                    }
                }
                LocationPicker.getMapView(picker).getController().zoomToSpan(latSpan, lonSpan);
            }
        }
    }

    /**
     * AsyncTask entry point; the untyped parameters are cast and passed to searchPlaces.
     */
    protected Object doInBackground(Object[] params) {
        return searchPlaces((Void[]) params);
    }

    /**
     * Runs on the UI thread with the object doInBackground returned.
     */
    protected void onPostExecute(Object result) {
        showPlaces((PlaceSearchResult) result);
    }
}
