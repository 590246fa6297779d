package com.quanotor;

import android.location.Location;

import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.Serializable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

// A place of a places search (PlaceSearchResult), read from the answer of the service it came from:
// source 1 the Google Places API, 2 Foursquare venues, 3 Facebook places.
public class PlaceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String placeId;
	public String name;
	public String vicinity;
	public String address;
	public String url;
	public String icon;
	public double lat;
	public double lon;
	public int source;
	public float dist;
	public boolean hasDetails;
	// the map marker that shows the place
	public transient Object tag;

	public Location getLocation() {
		Location location = new Location("");
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	// A place of a search, or with details the answer of a details request (which adds address and page).
	public void fromJsonGoogle(JSONObject json, boolean details) throws JSONException {
		source = 1;
		placeId = json.getString("place_id");
		name = json.getString("name");
		vicinity = json.optString("vicinity", null);
		icon = json.optString("icon", null);
		JSONObject location = json.getJSONObject("geometry").getJSONObject("location");
		lat = location.getDouble("lat");
		lon = location.getDouble("lng");
		if (details) {
			address = json.optString("formatted_address", null);
			url = json.optString("url", null);
			hasDetails = true;
		}
	}

	public void fromJsonFoursquare(JSONObject json, boolean details) throws JSONException {
		source = 2;
		placeId = json.getString("id");
		name = json.getString("name");
		url = json.optString("canonicalUrl", null);
		JSONObject location = json.getJSONObject("location");
		lat = location.getDouble("lat");
		lon = location.getDouble("lng");
		vicinity = address = location.optString("address", null);
		JSONObject category = json.optJSONArray("categories") == null ? null : json.getJSONArray("categories").optJSONObject(0);
		if (category != null && category.has("icon")) {
			icon = category.getJSONObject("icon").getString("prefix") + "64" + category.getJSONObject("icon").getString("suffix");
		}
		hasDetails = true;
	}

	public void fromJsonFacebook(JSONObject json, boolean details) throws JSONException {
		source = 3;
		placeId = json.getString("id");
		name = json.getString("name");
		url = json.optString("link", null);
		JSONObject location = json.getJSONObject("location");
		lat = location.getDouble("latitude");
		lon = location.getDouble("longitude");
		vicinity = address = location.optString("street", null);
		hasDetails = true;
	}

	// Fetches the address and page of a place that came from a search without them.
	public void downloadDetails() {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(BillingKeys.GOOGLE_PLACE_DETAILS_URL + "placeid=" + placeId));
			if (response.getStatusLine().getStatusCode() == 200) {
				fromJsonGoogle(new JSONObject(EntityUtils.toString(response.getEntity())).getJSONObject("result"), true);
			}
		} catch (IOException | JSONException e) {
			Log.logErrorException(e);
		}
	}
}
