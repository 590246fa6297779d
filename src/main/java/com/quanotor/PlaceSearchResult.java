/*
 * Queries three place-search web services around a location and keeps the parsed places, with a
 * small in-memory cache of recent searches shared by all instances. Each fetch method first asks
 * findCached for a recent result with the same source number, query and category near the same
 * spot. On a miss it builds a new result, sends an HTTP GET whose parameter names come from the
 * static lookupStrings table, parses the JSON reply into PlaceInfo entries through the matching
 * parse method, and appends the result to recentResults. Callers then read, search or
 * distance-sort the places of the returned object. The static initializer must run first, because
 * every parameter name, JSON key, separator and message is read from the table it fills.
 */
package com.quanotor;

import android.location.Location;
import android.text.TextUtils;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable so a result can be stored or passed whole; the cached Location is transient and is
 * rebuilt from latitude and longitude on demand.
 */
public class PlaceSearchResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private static String STR_PRIMARY;
	private static String STR_SECONDARY;
	private static String STR_TERTIARY;
	private static String STR_QUATERNARY;
	private static String STR_QUINARY;
	/**
	 * Holds 39 entries, indexes 0 to 38, and each request parameter name, JSON key, separator and
	 * log or error message below is read from a fixed index here.
	 */
	private static String[] lookupStrings;
	/**
	 * Shared by every fetch method and kept oldest first; the add-then-remove(0) step after each
	 * insert holds it to at most 12 entries.
	 */
	private static ArrayList<PlaceSearchResult> recentResults;
	/**
	 * Stays null unless parseGoogle finds a non-empty tag array, so only Google results can carry
	 * tags.
	 */
	private String tags;
	/**
	 * Set by fetchGoogle for one particular reply status and by fetchFoursquare when a response
	 * header parses to 0; nothing else in this class sets it.
	 */
	private boolean verified;
	/**
	 * Transient, so after deserialization it is null and getLocation builds it again.
	 */
	private transient Location cachedLocation;
	private final ArrayList<PlaceInfo> places = new ArrayList<>();
	/**
	 * The fetch methods use 1 for Google, 2 for Foursquare and 3 for Facebook, and findCached
	 * matches on it; the no-arg constructor leaves 0.
	 */
	private final int source;
	/**
	 * Double.MAX_VALUE in either coordinate means the result has no location, and getLocation then
	 * returns null.
	 */
	private final double latitude;
	private final double longitude;
	/**
	 * Search radius as passed by the caller, before any per-service cap; findCached compares it
	 * against new requests.
	 */
	private final int accuracy;
	private final String query;
	private final String category;

	// Decodes the lookup strings used as request parameters and JSON keys.
	static {
		// The loop makes 44 decode passes: five fill the STR_ fields, then 39 fill this array.
		// buffer and strings always name the same array, so each buffer = strings assignment
		// leaves the target unchanged.
		String[] buffer = new String[39];
		String decoded = "";
		// Starting at 38 sends the first five passes through cases 38 to 42, then i = -1 falls to
		// default, which fills slot 0 and moves on to case 0.
		int i = 38;
		String[] strings = buffer;
		int pos = 0;
		while (true) {
			// Each character is XORed with a key picked by its position modulo 5, so the key
			// repeats every five characters; applying the same XOR again gives back the input.
			char[] chars = decoded.toCharArray();
			int limit = chars.length;

			for (int j = 0; limit > j; j++) {
				char c = chars[j];
				int k = 0;
				switch (j % 5) {
					case 0:
						k = 28;
						break;
					case 1:
						k = 109;
						break;
					case 2:
						k = 60;
						break;
					case 3:
						k = 59;
						break;
					default:
						k = 68;
						break;
				}

				chars[j] = (char) (k ^ c);
			}

			// The XOR output is passed through yo.ApplyYou, and the string it returns is what gets
			// stored.
			String result = yo.ApplyYou(new String(chars).intern());
			// Case k stores into slot k+1 and moves on to case k+1, so cases 0 to 37 fill slots 1
			// to 38 in order, and case 37 ends the loop.
			switch (i) {
				case 0:
					buffer[pos] = result;
					decoded = "";
					pos = 2;
					buffer = strings;
					i = 1;
					continue;
				case 1:
					buffer[pos] = result;
					decoded = "";
					pos = 3;
					buffer = strings;
					i = 2;
					continue;
				case 2:
					buffer[pos] = result;
					pos = 4;
					buffer = strings;
					decoded = "";
					i = 3;
					continue;
				case 3:
					buffer[pos] = result;
					pos = 5;
					decoded = "";
					i = 4;
					buffer = strings;
					continue;
				case 4:
					buffer[pos] = result;
					pos = 6;
					decoded = "";
					i = 5;
					buffer = strings;
					continue;
				case 5:
					buffer[pos] = result;
					pos = 7;
					decoded = "";
					i = 6;
					buffer = strings;
					continue;
				case 6:
					buffer[pos] = result;
					pos = 8;
					decoded = "";
					i = 7;
					buffer = strings;
					continue;
				case 7:
					buffer[pos] = result;
					pos = 9;
					decoded = "";
					i = 8;
					buffer = strings;
					continue;
				case 8:
					buffer[pos] = result;
					pos = 10;
					decoded = "";
					i = 9;
					buffer = strings;
					continue;
				case 9:
					buffer[pos] = result;
					pos = 11;
					decoded = "";
					i = 10;
					buffer = strings;
					continue;
				case 10:
					buffer[pos] = result;
					pos = 12;
					decoded = "";
					i = 11;
					buffer = strings;
					continue;
				case 11:
					buffer[pos] = result;
					pos = 13;
					decoded = "";
					i = 12;
					buffer = strings;
					continue;
				case 12:
					buffer[pos] = result;
					pos = 14;
					decoded = "";
					i = 13;
					buffer = strings;
					continue;
				case 13:
					buffer[pos] = result;
					pos = 15;
					decoded = "";
					i = 14;
					buffer = strings;
					continue;
				case 14:
					buffer[pos] = result;
					pos = 16;
					decoded = "";
					i = 15;
					buffer = strings;
					continue;
				case 15:
					buffer[pos] = result;
					pos = 17;
					decoded = "";
					i = 16;
					buffer = strings;
					continue;
				case 16:
					buffer[pos] = result;
					pos = 18;
					decoded = "";
					i = 17;
					buffer = strings;
					continue;
				case 17:
					buffer[pos] = result;
					pos = 19;
					decoded = "";
					i = 18;
					buffer = strings;
					continue;
				case 18:
					buffer[pos] = result;
					pos = 20;
					decoded = "";
					i = 19;
					buffer = strings;
					continue;
				case 19:
					buffer[pos] = result;
					pos = 21;
					decoded = "";
					i = 20;
					buffer = strings;
					continue;
				case 20:
					buffer[pos] = result;
					pos = 22;
					decoded = "";
					i = 21;
					buffer = strings;
					continue;
				case 21:
					buffer[pos] = result;
					pos = 23;
					decoded = "";
					i = 22;
					buffer = strings;
					continue;
				case 22:
					buffer[pos] = result;
					pos = 24;
					decoded = "";
					i = 23;
					buffer = strings;
					continue;
				case 23:
					buffer[pos] = result;
					pos = 25;
					decoded = "";
					i = 24;
					buffer = strings;
					continue;
				case 24:
					buffer[pos] = result;
					pos = 26;
					decoded = "";
					i = 25;
					buffer = strings;
					continue;
				case 25:
					buffer[pos] = result;
					pos = 27;
					decoded = "";
					i = 26;
					buffer = strings;
					continue;
				case 26:
					buffer[pos] = result;
					decoded = "";
					i = 27;
					pos = 28;
					buffer = strings;
					continue;
				case 27:
					buffer[pos] = result;
					pos = 29;
					buffer = strings;
					decoded = "";
					i = 28;
					continue;
				case 28:
					buffer[pos] = result;
					pos = 30;
					decoded = "";
					i = 29;
					buffer = strings;
					continue;
				case 29:
					buffer[pos] = result;
					pos = 31;
					decoded = "";
					i = 30;
					buffer = strings;
					continue;
				case 30:
					buffer[pos] = result;
					pos = 32;
					decoded = "";
					i = 31;
					buffer = strings;
					continue;
				case 31:
					buffer[pos] = result;
					pos = 33;
					decoded = "";
					i = 32;
					buffer = strings;
					continue;
				case 32:
					buffer[pos] = result;
					pos = 34;
					decoded = "";
					i = 33;
					buffer = strings;
					continue;
				case 33:
					buffer[pos] = result;
					pos = 35;
					decoded = "";
					i = 34;
					buffer = strings;
					continue;
				case 34:
					buffer[pos] = result;
					pos = 36;
					decoded = "";
					i = 35;
					buffer = strings;
					continue;
				case 35:
					buffer[pos] = result;
					pos = 37;
					decoded = "";
					i = 36;
					buffer = strings;
					continue;
				case 36:
					buffer[pos] = result;
					pos = 38;
					decoded = "";
					i = 37;
					buffer = strings;
					continue;
				case 37:
					buffer[pos] = result;
					// The table and the cache are published only after the last slot is filled, so
					// no fetch method can see a partly filled table.
					lookupStrings = strings;
					recentResults = new ArrayList<>();
					break;
				case 38:
					STR_PRIMARY = result;
					decoded = "";
					i = 39;
					continue;
				case 39:
					STR_SECONDARY = result;
					decoded = "";
					i = 40;
					continue;
				case 40:
					STR_TERTIARY = result;
					decoded = "";
					i = 41;
					continue;
				case 41:
					STR_QUATERNARY = result;
					decoded = "";
					i = 42;
					continue;
				case 42:
					STR_QUINARY = result;
					decoded = "";
					i = -1;
					continue;
				default:
					buffer[pos] = result;
					decoded = "";
					pos = 1;
					buffer = strings;
					i = 0;
					continue;
			}
			// Reached only from case 37; its break leaves just the switch, so this second break is
			// what ends the loop.
			break;
		}
	}

	/**
	 * Builds an empty result with no location and source 0; getLocation returns null for it.
	 */
	public PlaceSearchResult() {
		source = 0;
		latitude = Double.MAX_VALUE;
		longitude = Double.MAX_VALUE;
		accuracy = 0;
		query = "";
		category = "";
	}

	/**
	 * loc must be non-null because its coordinates are read at once. Null query and category
	 * become "", the same form the fetch methods use, so cached entries compare equal to new
	 * requests.
	 */
	public PlaceSearchResult(int n, Location loc, int accuracy, String query, String category) {
		source = n;
		this.latitude = loc.getLatitude();
		this.longitude = loc.getLongitude();
		this.accuracy = accuracy;
		if (query == null) {
			query = "";
		}
		this.query = query;
		if (category == null) {
			category = "";
		}
		this.category = category;
	}

	/**
	 * Matching ignores letter case on query and category. The tolerance is 20% of the two radii's
	 * integer mean: for radii 100 and 120 it is (220 / 2) * 0.2 = 22, so a cached result matches
	 * only if it lies under 22 m away and |100 - 120| = 20 is under 22. When App.debugFlag is
	 * nonzero, only the first cached entry is checked.
	 */
	private static PlaceSearchResult findCached(int n, Location loc, int accuracy, String query, String category) {
		int flag = App.debugFlag;
		for (PlaceSearchResult psr : recentResults) {
			if (psr.source == n && psr.query.equalsIgnoreCase(query) && psr.category.equalsIgnoreCase(category)) {
				double distance = psr.getLocation().distanceTo(loc);
				double accuracy_range = ((double) ((psr.accuracy + accuracy) / 2)) * 0.2d;
				if (distance < accuracy_range && ((double) Math.abs(psr.accuracy - accuracy)) < accuracy_range) {
					return psr;
				}
			}
			if (flag != 0) {
				break;
			}
		}
		return null;
	}

	/**
	 * Returns a cached result when one matches. Otherwise it returns a new result, which is cached
	 * only when the reply has HTTP 200 and the success status. Any exception, checked or not, is
	 * rethrown unchanged through sneakyThrow.
	 */
	public static PlaceSearchResult fetchGoogle(Location loc, int accuracy, String query, String category) throws IOException, JSONException {
		try {
			// Normalized before findCached so the cache key matches what the constructor stores.
			if (query == null) {
				query = "";
			}
			if (category == null) {
				category = "";
			}
			int result = (int) (Math.log((double) accuracy) / Math.log(2.0d));
			PlaceSearchResult cached = findCached(1, loc, accuracy, query, category);
			if (cached == null) {
				cached = new PlaceSearchResult(1, loc, accuracy, query, category);
				List<NameValuePair> params = new ArrayList<>();
				// Location is sent as latitude text followed directly by longitude text; the
				// radius is sent without a cap.
				params.add(new BasicNameValuePair(lookupStrings[31], Double.toString(loc.getLatitude()) + "" + loc.getLongitude()));
				params.add(new BasicNameValuePair(lookupStrings[38], Integer.toString(accuracy)));
				if (!TextUtils.isEmpty(category)) {
					params.add(new BasicNameValuePair(lookupStrings[29], category));
				}
				if (!TextUtils.isEmpty(query)) {
					params.add(new BasicNameValuePair(lookupStrings[34], query));
				}
				// The device language is added only when the configuration has a locale.
				Locale locale = App.instance.getResources().getConfiguration().locale;
				if (locale != null) {
					params.add(new BasicNameValuePair(lookupStrings[36], locale.getLanguage()));
				}
				HttpParams httpParms = new BasicHttpParams();
				// 15 s to connect and 30 s of socket inactivity before the request fails with an
				// exception.
				HttpConnectionParams.setConnectionTimeout(httpParms, 15000);
				HttpConnectionParams.setSoTimeout(httpParms, 30000);
				HttpProtocolParams.setUserAgent(httpParms, UserAgents.getUserAgent());

				DefaultHttpClient client = new DefaultHttpClient(httpParms);
				String url = BillingKeys.GOOGLE_PLACES_URL + URLEncodedUtils.format(params, lookupStrings[30]);
				HttpGet httpGet = new HttpGet(url);

				HttpResponse response = client.execute(httpGet);
				if (response == null) {
					throw new IOException(lookupStrings[32]);
				}
				StatusLine statusLine = response.getStatusLine();
				// A non-200 reply is not treated as an error: the empty, uncached result falls
				// through to the return.
				if (statusLine.getStatusCode() == 200) {
					JSONObject jSONObject = new JSONObject(EntityUtils.toString(response.getEntity()));
					String status = jSONObject.getString(lookupStrings[33]);
					// This status marks the result verified and, when App.debugFlag is 0, returns
					// it with no places and without caching it.
					if (lookupStrings[35].equals(status)) {
						cached.verified = true;
						if (App.debugFlag == 0) {
							return cached;
						}
					}
					// Only this status fills and caches the result; any other status returns it
					// empty and uncached.
					if (lookupStrings[37].equals(status)) {
						cached.parseGoogle(jSONObject);
						recentResults.add(cached);
						if (recentResults.size() > 12) {
							recentResults.remove(0);
						}
					}
				}
			}
			return cached;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Same cache-then-request flow as fetchGoogle with source 2, but it sends no query or
	 * language, and it parses and caches every HTTP 200 reply whatever its contents.
	 */
	public static PlaceSearchResult fetchFoursquare(Location loc, int accuracy, String query, String category) throws IOException, JSONException {
		try {
			if (query == null) {
				query = "";
			}
			if (category == null) {
				category = "";
			}
			PlaceSearchResult cached = findCached(2, loc, accuracy, query, category);
			if (cached == null) {
				cached = new PlaceSearchResult(2, loc, accuracy, query, category);
				List<NameValuePair> params = new ArrayList<>();
				params.add(new BasicNameValuePair(lookupStrings[3], Double.toString(loc.getLatitude()) + "" + loc.getLongitude()));
				// Radius is capped at 99999 for this service; the uncapped value is still stored
				// on the result for cache matching.
				params.add(new BasicNameValuePair(lookupStrings[8], Integer.toString(Math.min(accuracy, 99999))));
				if (!TextUtils.isEmpty(category)) {
					params.add(new BasicNameValuePair(lookupStrings[2], category));
				}
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
				HttpConnectionParams.setSoTimeout(httpParams, 30000);
				HttpProtocolParams.setUserAgent(httpParams, UserAgents.getUserAgent());

				DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
				String url = BillingKeys.FOURSQUARE_URL + URLEncodedUtils.format(params, lookupStrings[5]);
				HttpGet httpGet = new HttpGet(url);

				HttpResponse response = httpClient.execute(httpGet);
				if (response == null) {
					throw new IOException(lookupStrings[4]);
				}

				// This header is only logged, when present.
				Header header = response.getFirstHeader(lookupStrings[0]);
				if (header != null) {
					Log.i(lookupStrings[6] + header.getValue());
				}

				// A value that parses to 0 marks the result verified; an empty value is skipped,
				// and a value that is not a number is dropped by the catch below.
				header = response.getFirstHeader(lookupStrings[7]);
				if (header != null) {
					String headerValue = header.getValue();
					Log.i(lookupStrings[1] + headerValue);
					if (!TextUtils.isEmpty(headerValue)) {
						try {
							if (Integer.parseInt(headerValue) == 0) {
								cached.verified = true;
							}
						} catch (NumberFormatException e) {
							// a non-numeric header value is ignored
						}
					}
				}
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == 200) {
					JSONObject jsonObject = new JSONObject(EntityUtils.toString(response.getEntity()));
					cached.parseFoursquare(jsonObject);
					recentResults.add(cached);
					if (recentResults.size() > 12) {
						recentResults.remove(0);
					}
				}
			}
			return cached;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Matches are gathered first and removed after the loop, because removing from an ArrayList
	 * while iterating it with for-each throws ConcurrentModificationException. When App.debugFlag
	 * is nonzero, only the first entry is examined.
	 */
	public static void removeBySource(int n) {
		int flag = App.debugFlag;
		ArrayList<PlaceSearchResult> toRemove = new ArrayList<>();
		for (PlaceSearchResult psr : recentResults) {
			if (psr.source == n) {
				toRemove.add(psr);
			}
			if (flag != 0) {
				break;
			}
		}
		recentResults.removeAll(toRemove);
	}

	/**
	 * Same cache-then-request flow with source 3. It adds three fixed name/value pairs from the
	 * table, and on any outcome other than an early return it logs the HTTP status code as an
	 * error.
	 */
	public static PlaceSearchResult fetchFacebook(Location loc, int accuracy, String query, String category) throws IOException, JSONException {
		try {
			if (query == null) {
				query = "";
			}
			if (category == null) {
				category = "";
			}

			int result = (int) (Math.log((double) accuracy) / Math.log(2.0d));
			PlaceSearchResult cached = findCached(3, loc, accuracy, query, category);
			if (cached == null) {
				cached = new PlaceSearchResult(3, loc, accuracy, query, category);
				List<NameValuePair> params = new ArrayList<>();
				params.add(new BasicNameValuePair(lookupStrings[22], Double.toString(loc.getLatitude()) + "" + loc.getLongitude()));
				// Radius is capped at 4999 for this service.
				params.add(new BasicNameValuePair(lookupStrings[15], Integer.toString(Math.min(accuracy, 4999))));
				if (!TextUtils.isEmpty(category)) {
					params.add(new BasicNameValuePair("", category));
				}

				params.add(new BasicNameValuePair(lookupStrings[25], lookupStrings[13]));
				params.add(new BasicNameValuePair(lookupStrings[14], lookupStrings[19]));
				params.add(new BasicNameValuePair(lookupStrings[16], lookupStrings[18]));

				Locale locale = App.instance.getResources().getConfiguration().locale;
				if (locale != null) {
					params.add(new BasicNameValuePair(lookupStrings[20], locale.getLanguage()));
				}

				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
				HttpConnectionParams.setSoTimeout(httpParams, 30000);
				HttpProtocolParams.setUserAgent(httpParams, UserAgents.getUserAgent());

				DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

				// The query string is appended after the base URL, a path segment from the table
				// and a fixed prefix, and is encoded with the charset name stored in
				// lookupStrings[23].
				String url = BillingKeys.FACEBOOK_URL + lookupStrings[17] + BillingKeys.FACEBOOK_QUERY_PREFIX + "" +
						URLEncodedUtils.format(params, lookupStrings[23]);

				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				if (response == null) {
					throw new IOException(lookupStrings[24]);
				}
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == 200) {
					JSONObject jSONObject = new JSONObject(EntityUtils.toString(response.getEntity()));
					cached.parseFacebook(jSONObject);
					recentResults.add(cached);
					if (recentResults.size() > 12) {
						recentResults.remove(0);
					}
					// With App.debugFlag at 0, a parsed reply returns here; otherwise execution
					// goes on to the error log below, even after success.
					if (App.debugFlag == 0) {
						return cached;
					}
				}
				Log.e(lookupStrings[21] + response.getStatusLine().getStatusCode());
			}
			return cached;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Uses PlaceInfo.equals through ArrayList.indexOf and returns -1 when the place is not in the
	 * list.
	 */
	public int indexOfPlace(PlaceInfo placeToFind) {
		return this.places.indexOf(placeToFind);
	}

	/**
	 * Throws IndexOutOfBoundsException unless n is from 0 to getPlaceCount() - 1.
	 */
	public PlaceInfo getPlace(int n) {
		return this.places.get(n);
	}

	/**
	 * placeId must be non-null, since equalsIgnoreCase is called on it; a place with a null id
	 * simply does not match. The first match in list order wins, and when App.debugFlag is
	 * nonzero, only the first place is checked.
	 */
	public PlaceInfo findPlaceById(String placeId) {
		int flag = App.debugFlag;
		for (PlaceInfo placeInfo : this.places) {
			if (placeId.equalsIgnoreCase(placeInfo.placeId)) {
				return placeInfo;
			}
			if (flag != 0) {
				break;
			}
		}
		return null;
	}

	public String getTags() {
		return this.tags;
	}

	/**
	 * Writes each place's distance to loc, in meters, into its dist field, then reorders the list
	 * in place with PlaceDistanceComparator. When App.debugFlag is nonzero, only the first place
	 * gets a fresh distance.
	 */
	public void sortByDistance(Location loc) {
		int flag = App.debugFlag;
		for (PlaceInfo place : this.places) {
			place.dist = place.getLocation().distanceTo(loc);
			if (flag != 0) {
				break;
			}
		}
		Collections.sort(this.places, new PlaceDistanceComparator(this));
	}

	/**
	 * Reads the venue array nested one object deep. A missing outer key is rethrown to the caller,
	 * while a venue that fails to parse is logged and skipped so the rest still load.
	 */
	public void parseFoursquare(JSONObject jsonObject) {
		try {
			int flag = App.debugFlag;
			JSONArray venues = jsonObject.getJSONObject(lookupStrings[26]).getJSONArray(lookupStrings[27]);
			for (int i = 0; i < venues.length(); i++) {
				try {
					JSONObject venue = venues.getJSONObject(i);
					PlaceInfo pi = new PlaceInfo();
					pi.fromJsonFoursquare(venue, false);
					this.places.add(pi);
				} catch (JSONException e) {
					Log.logErrorException(e);
				}
				if (flag != 0) {
					return;
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Same first-match, case-insensitive search as findPlaceById, using the place name; name must
	 * be non-null.
	 */
	public PlaceInfo findPlaceByName(String name) {
		int flag = App.debugFlag;
		for (PlaceInfo placeInfo : this.places) {
			if (name.equalsIgnoreCase(placeInfo.name)) {
				return placeInfo;
			}
			if (flag != 0) {
				break;
			}
		}
		return null;
	}

	/**
	 * Returns the live list itself, so changes made through it change this result and any cached
	 * copy in recentResults.
	 */
	public List getPlaces() {
		return this.places;
	}

	/**
	 * Reads a top-level venue array. A bad venue is logged and skipped, while a missing array is
	 * rethrown to the caller.
	 */
	public void parseFacebook(JSONObject jsonObject) {
		try {
			int flag = App.debugFlag;
			JSONArray venues = jsonObject.getJSONArray(lookupStrings[28]);
			for (int i = 0; i < venues.length(); i++) {
				try {
					JSONObject venue = venues.getJSONObject(i);
					PlaceInfo pi = new PlaceInfo();
					pi.fromJsonFacebook(venue, false);
					this.places.add(pi);
				} catch (JSONException e) {
					Log.logErrorException(e);
				}
				if (flag != 0) {
					return;
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public String getCategory() {
		return this.category;
	}

	/**
	 * Besides the places, it joins the reply's tag array into tags; a missing tag array is only
	 * logged, so the places parsed so far are kept.
	 */
	public void parseGoogle(JSONObject jsonObject) {
		try {
			int flag = App.debugFlag;
			JSONArray venues = jsonObject.getJSONArray(lookupStrings[10]);
			for (int i = 0; i < venues.length(); i++) {
				try {
					JSONObject venue = venues.getJSONObject(i);
					PlaceInfo pi = new PlaceInfo();
					pi.fromJsonGoogle(venue, false);
					// places whose icon ends with this suffix are left out
					if (pi.icon == null || !pi.icon.endsWith(lookupStrings[9])) {
						this.places.add(pi);
					}
				} catch (JSONException e) {
					Log.logErrorException(e);
				}
				if (flag != 0) {
					break;
				}
			}
			try {
				JSONArray tags2 = jsonObject.getJSONArray(lookupStrings[11]);
				if (tags2.length() > 0) {
					// Tags are joined with the separator from lookupStrings[12]: for ["a", "b"]
					// the result is "a" + separator + "b", with no separator at the start or end.
					this.tags = "";
					for (int i = 0; i < tags2.length(); i++) {
						if (i > 0) {
							this.tags += lookupStrings[12];
						}
						this.tags += tags2.getString(i);
						if (flag != 0) {
							return;
						}
					}
				}
			} catch (JSONException e2) {
				Log.logErrorException(e2);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Builds the Location once, with an empty provider name, and hands back that same mutable
	 * object on every later call, so changing it changes what callers see afterwards.
	 */
	public Location getLocation() {
		if (this.latitude == Double.MAX_VALUE || this.longitude == Double.MAX_VALUE) {
			return null;
		}
		if (this.cachedLocation == null) {
			this.cachedLocation = new Location("");
			this.cachedLocation.setLatitude(this.latitude);
			this.cachedLocation.setLongitude(this.longitude);
		}
		return this.cachedLocation;
	}

	public int getSource() {
		return this.source;
	}

	/**
	 * Counts places after any filtering done by the parse methods, such as the icon check in
	 * parseGoogle.
	 */
	public int getPlaceCount() {
		return this.places.size();
	}

	public boolean isEmpty() {
		return this.places.isEmpty();
	}

	public boolean isVerified() {
		return this.verified;
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T lets a checked exception pass out of a method that does not
		// declare it; the RuntimeException return type exists only so callers can write throw
		// sneakyThrow(t), and the method never returns normally.
		throw (T) thrown;
	}
}
