/*
 * Runs a screen for choosing a location to send. It shows a map whose centre pin lifts while the
 * map is dragged, plus a list of nearby places that PlaceSearchTask fetches for the map centre and
 * its visible radius. Fused location updates arrive through the GoogleApiClient callbacks and move
 * the camera on the first fix. They can also post a CameraUpdateRunnable, and searchResult then
 * feeds both the list adapter and the green map markers. Helper listener and task classes reach
 * the private state through static get/set methods. The client connects in onResume and
 * disconnects in onPause, and the camera is saved to preferences in onDestroy and restored in
 * setupMap.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.lanvedor.fieldstats.LocationPickerResult;
import com.lanvedor.fieldstats.PlacesRequestResult;
import com.lanvedor.fieldstats.PlacesSource;
import com.lanvedor.util.ImageCacheConfig;
import com.lanvedor.util.ImageFetcher;
import com.lanvedor.util.Log;
import com.lanvedor.util.TruncationHelper;
import com.lanvedor.util.WhatsAppLibLoader;

import java.io.File;
import java.util.List;

/**
 * Implements the three Play Services callback interfaces itself, so the same instance is passed as
 * connection listener, failure listener and location listener.
 */
public class LocationPicker2 extends DialogToastActivity implements
	GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener,
	LocationListener
{
	/**
	 * Shared by every picker instance; built once in the static initializer and handed to
	 * requestLocationUpdates each time the client connects.
	 */
	private static final LocationRequest locationRequest;
	private HandlerThread handlerThread;
	private Handler workerHandler;
	private GoogleMapView2 mapView;
	private GoogleMap googleMap;
	private Location lastLocation;
	private PlaceSearchTask locationTask;
	private PlaceSearchResult searchResult;
	private TextView footerView;
	private LocationPickerAdapter2 placesAdapter;
	private PlaceInfo selectedPlace;
	private String searchQuery;
	private ListView placesList;
	private View mapCenter;
	private View pinView;
	private View centerPos;
	private View centerInfo;
	private View centerFiller;
	/**
	 * True from the first move past the touch threshold until the next up or cancel event; it
	 * decides whether the pin lift or drop animation runs.
	 */
	private boolean dragging;
	private float touchStartX;
	private float touchStartY;
	private Bitmap greenPinBitmap;
	private BitmapDescriptor greenMarker;
	private Bitmap redPinBitmap;
	private BitmapDescriptor redMarker;
	private ImageView myLocationButton;
	private Handler timeoutHandler;
	private TextView accuracyText;
	/**
	 * Accuracy in metres currently shown in accuracyText, or -1 when none is shown;
	 * onLocationChanged only updates the view when the new value differs.
	 */
	private int lastAccuracy;
	private ProgressBar smallProgress;
	private ProgressBar mapProgress;
	private GeocodeRunnable pendingLoader;
	private View placesHolder;
	private static final String[] strings;
	private GoogleApiClient apiClient;
	/**
	 * Permits one automatic re-search after the user moves far from the last result; cleared after
	 * that and when refresh is chosen from the menu.
	 */
	private boolean autoSearch;
	private ImageFetcher imageCache;
	private boolean forceLocationUpdate;
	private PlaceInfo currentPlace;
	private boolean userSearched;
	private PlacesRequestResult fieldStatsState;
	private int resultCount;
	/**
	 * Stamped in every onResume; the time since this stamp becomes the elapsed value in the stats,
	 * and 0 is sent while it is still unset.
	 */
	private long resumeTime;
	/**
	 * Holds 1, 2 or 3; chosen in onCreate from the user id and mapped to a PlacesSource when stats
	 * are logged.
	 */
	private int searchProvider;
	/**
	 * Static, so the value is kept across picker instances within the process; it is read and
	 * written only through the two static accessors.
	 */
	private static long lastRequestTime;
	private Runnable timeoutRunnable;

	/**
	 * Starts with no accuracy shown, automatic re-search allowed, an empty current place, stats
	 * state DID_NOT_REQUEST and provider 1 until onCreate picks one.
	 */
	public LocationPicker2 () {
		lastAccuracy = -1;
		autoSearch = true;
		currentPlace = new PlaceInfo();
		fieldStatsState = PlacesRequestResult.DID_NOT_REQUEST;
		searchProvider = 1;
	}

	/**
	 * Each static setter stores the value in the given picker and returns it, so helper classes
	 * such as MapViewCallbacks can reach private state.
	 */
	static int setSearchProvider(LocationPicker2 picker, int value) {
		picker.searchProvider = value;
		return value;
	}

	static long getLastRequestTime() {
		return lastRequestTime;
	}

	static long setLastRequestTime(long value) {
		lastRequestTime = value;
		return value;
	}

	static Location setLastLocation(LocationPicker2 picker, Location value) {
		picker.lastLocation = value;
		return value;
	}

	static PlacesRequestResult setFieldStatsState(LocationPicker2 picker, PlacesRequestResult value) {
		picker.fieldStatsState = value;
		return value;
	}

	static PlaceInfo setSelectedPlace(LocationPicker2 picker, PlaceInfo value) {
		picker.selectedPlace = value;
		return value;
	}

	static GeocodeRunnable getPendingLoader(LocationPicker2 picker) {
		return picker.pendingLoader;
	}

	static GeocodeRunnable setPendingLoader(LocationPicker2 picker, GeocodeRunnable value) {
		picker.pendingLoader = value;
		return value;
	}

	static PlaceSearchResult setSearchResult(LocationPicker2 picker, PlaceSearchResult value) {
		picker.searchResult = value;
		return value;
	}

	static {
		// Decodes the obfuscated string table
		String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		// Each character is XORed with one of five keys chosen by its position modulo 5, and the
		// result is interned and passed through ApplyYou before being stored.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int key;
				switch (position % 5) {
					case 0:
						key = 105;
						break;
					case 1:
						key = 2;
						break;
					case 2:
						key = 63;
						break;
					case 3:
						key = 48;
						break;
					default:
						key = 43;
						break;
				}
				chars[position] = (char) (key ^ chars[position]);
			}
			decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
		}

		strings = decoded;
		lastRequestTime = 0L;
		// Requests updates every 5000 ms, accepts them as often as every 16 ms, and uses priority
		// 100, the high-accuracy level in the Play Services location API.
		locationRequest = LocationRequest.create().setInterval(5000L).setFastestInterval(16L).setPriority(100);
	}

	/**
	 * Stops the pending timeout, shows the progress bars and wipes the previous results, list
	 * footer, markers and selection before starting a new PlaceSearchTask. Without the wipe, stale
	 * places would stay on screen while the task runs.
	 */
	private void startPlacesSearch(Location location, int radius, String query, boolean fromSearch) {
		this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
		this.smallProgress.setVisibility(0);
		// A visibility of 0 is VISIBLE, so the large map spinner appears only while the places
		// list is hidden, as in full-screen map mode.
		if(this.placesHolder.getVisibility() != 0) {
			this.mapProgress.setVisibility(0);
		}

		this.findViewById(R.id.places_empty).setVisibility(8);
		if(this.googleMap != null) {
			this.googleMap.clear();
		}

		this.selectedPlace = null;
		this.placesList.removeFooterView(this.footerView);
		this.searchResult = new PlaceSearchResult();
		this.placesAdapter.notifyDataSetChanged();
		// Resets the stats state to CANCEL for this request; setFieldStatsState is the other
		// writer shown.
		this.fieldStatsState = PlacesRequestResult.CANCEL;
		this.locationTask = new PlaceSearchTask(this, location, radius, query, fromSearch);
		TaskRunner.execute(this.locationTask, new Void[0]);
	}

	private void logFieldStats(LocationPickerResult action) {
		this.logFieldStatsWithCount(action, 0);
	}

	/**
	 * Computes the milliseconds since the last resume and sends them with the provider, state,
	 * search flag, map-only flag and both counts to CallStats. When App.debugFlag is 0, provider 1
	 * maps to GOOGLE, 2 to FOURSQUARE and anything else to FACEBOOK.
	 */
	private void logFieldStatsWithCount(LocationPickerResult action, int count) {
		long elapsed = 0L;
		int debugFlag = App.debugFlag;
		if(this.resumeTime > 0L) {
			// Clamped at zero, so resumeTime 10000 with a clock now reading 9000 gives 0 instead
			// of -1000.
			elapsed = Math.max(0L, System.currentTimeMillis() - this.resumeTime);
		}

		PlacesSource source;
		switch(this.searchProvider) {
			case 1:
				source = PlacesSource.GOOGLE;
				if(debugFlag != 0) {
					break;
				}
				CallStats.logMessageStats(this, source, action, this.fieldStatsState, this.userSearched,
						this.placesHolder.getVisibility() != 0, this.resultCount, count, elapsed);
				return;
			case 2:
				break;
			default: {
				PlacesSource facebook = PlacesSource.FACEBOOK;
				CallStats.logMessageStats(this, facebook, action, this.fieldStatsState, this.userSearched,
						this.placesHolder.getVisibility() != 0, this.resultCount, count, elapsed);
				return;
			}
		}

		source = PlacesSource.FOURSQUARE;
		if(debugFlag == 0) {
			CallStats.logMessageStats(this, source, action, this.fieldStatsState, this.userSearched,
					this.placesHolder.getVisibility() != 0, this.resultCount, count, elapsed);
			return;
		}

		source = PlacesSource.FACEBOOK;
		CallStats.logMessageStats(this, source, action, this.fieldStatsState, this.userSearched,
				this.placesHolder.getVisibility() != 0, this.resultCount, count, elapsed);
	}

	static void startPlacesSearch(LocationPicker2 picker, Location location, int radius, String query, boolean fromSearch) {
		picker.startPlacesSearch(location, radius, query, fromSearch);
	}

	static void logFieldStats(LocationPicker2 picker, LocationPickerResult action) {
		picker.logFieldStats(action);
	}

	static void logFieldStatsWithCount(LocationPicker2 picker, LocationPickerResult action, int count) {
		picker.logFieldStatsWithCount(action, count);
	}

	static boolean setUserSearched(LocationPicker2 picker, boolean value) {
		picker.userSearched = value;
		return value;
	}

	static int setResultCount(LocationPicker2 picker, int value) {
		picker.resultCount = value;
		return value;
	}

	/**
	 * Builds a Location with an empty provider name from the camera target, so callers can use
	 * distanceTo on the map centre; googleMap must already be set.
	 */
	private Location getCenterLocation() {
		LatLng target = this.googleMap.getCameraPosition().target;
		Location location = new Location("");
		location.setLatitude(target.latitude);
		location.setLongitude(target.longitude);
		return location;
	}

	static void showPlaceMarkers(LocationPicker2 picker) {
		picker.showPlaceMarkers();
	}

	static boolean setAutoSearch(LocationPicker2 picker, boolean value) {
		picker.autoSearch = value;
		return value;
	}

	static ProgressBar getMapProgress(LocationPicker2 picker) {
		return picker.mapProgress;
	}

	/**
	 * Uses the provider's attribution for a non-empty result: a string resource when the source is
	 * 2, or the result's own tags as HTML otherwise. An empty or missing result shows no footer.
	 */
	private void showAttribution() {
		String attribution;
		if(this.searchResult != null && !this.searchResult.isEmpty()) {
			if(this.searchResult.getSource() == 2) {
				attribution = this.getString(R.string.location_data_provided_by_fousquare, LocationPicker2.strings[17]);
			}
			else {
				attribution = this.searchResult.getTags();
			}
		}
		else {
			attribution = null;
		}

		// The footer is removed first so it is never added twice, and it is added back only when
		// there is text for it.
		this.placesList.removeFooterView(this.footerView);
		if(attribution != null) {
			this.footerView.setText(Html.fromHtml(attribution));
			this.placesList.addFooterView(this.footerView, null, true);
		}
	}

	static boolean setForceLocationUpdate(LocationPicker2 picker, boolean value) {
		picker.forceLocationUpdate = value;
		return value;
	}

	static int getSearchProvider(LocationPicker2 picker) {
		return picker.searchProvider;
	}

	static Handler getWorkerHandler(LocationPicker2 picker) {
		return picker.workerHandler;
	}

	/**
	 * Clears the map and adds one centred green marker per place in searchResult, with its name
	 * and vicinity as title and snippet when they are present.
	 */
	private void showPlaceMarkers() {
		int debugFlag = App.debugFlag;
		this.googleMap.clear();
		for (PlaceInfo place : (List<PlaceInfo>) this.searchResult.getPlaces()) {
			MarkerOptions options = new MarkerOptions().position(new LatLng(place.lat, place.lon));
			if(!TextUtils.isEmpty(place.name)) {
				options.title(place.name);
			}

			if(!TextUtils.isEmpty(place.vicinity)) {
				options.snippet(place.vicinity);
			}

			options.icon(this.greenMarker);
			options.anchor(0.5f, 0.5f);
			// The marker is kept in place.tag so each list entry stays linked to its marker on the
			// map.
			place.tag = this.googleMap.addMarker(options);
			if(debugFlag != 0) {
				break;
			}
		}

		new MarkerOptions().position(this.googleMap.getCameraPosition().target)
				.title(this.getString(R.string.send_this_location));
	}

	static BitmapDescriptor getGreenMarker(LocationPicker2 picker) {
		return picker.greenMarker;
	}

	static ImageFetcher getImageCache(LocationPicker2 picker) {
		return picker.imageCache;
	}

	/**
	 * getMap can return null while the map is not ready, so setup runs only on the first call that
	 * obtains a map; onResume calls this again to retry.
	 */
	private void ensureMap() {
		if(this.googleMap == null) {
			this.googleMap = this.mapView.getMap();
			if(this.googleMap != null) {
				this.setupMap();
			}
		}
	}

	/**
	 * Returns the whole-metre distance from the map centre to the midpoint of the bottom edge of
	 * the visible region. For example, a centre 750.6 m from that midpoint gives 750.
	 */
	private int getVisibleRadius() {
		Location center = this.getCenterLocation();
		VisibleRegion region = this.googleMap.getProjection().getVisibleRegion();
		Location bottom = new Location("");
		bottom.setLatitude((region.nearLeft.latitude + region.nearRight.latitude) / 2.0);
		bottom.setLongitude((region.nearLeft.longitude + region.nearRight.longitude) / 2.0);
		return (int) center.distanceTo(bottom);
	}

	static View getPlacesHolder(LocationPicker2 picker) {
		return picker.placesHolder;
	}

	static View getCenterFiller(LocationPicker2 picker) {
		return picker.centerFiller;
	}

	static View getCenterInfo(LocationPicker2 picker) {
		return picker.centerInfo;
	}

	/**
	 * Configures the map UI and its listeners, then draws restored results or moves the camera to
	 * the position saved in preferences.
	 */
	private void setupMap() {
		this.googleMap.setTrafficEnabled(false);
		this.googleMap.setIndoorEnabled(true);
		this.googleMap.setMyLocationEnabled(true);
		this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		this.googleMap.setOnMarkerClickListener(new LocationMarkerClickListener(this));
		this.googleMap.setOnInfoWindowClickListener(new PlaceInfoWindowClickListener(this));
		this.googleMap.setOnMapClickListener(new LocationPickerMapClickListener(this));
		this.googleMap.setOnCameraChangeListener(new LocationPickerCameraListener(this));
		// The same map_padding value is applied to all four sides of the map.
		int padding = this.getResources().getDimensionPixelSize(R.dimen.map_padding);
		this.googleMap.setPadding(padding, padding, padding, padding);
		// A restored searchResult already implies a place to show, so when debugFlag is 0 the
		// saved camera position is not applied.
		if(this.searchResult != null) {
			this.showPlaceMarkers();
			if(App.debugFlag == 0) {
				return;
			}
		}

		// Reads the saved latitude, longitude and zoom, falling back to the fixed defaults when
		// nothing is stored.
		SharedPreferences preferences = this.getSharedPreferences(LocationPicker2.strings[14], 0);
		LatLng position = new LatLng(preferences.getFloat(LocationPicker2.strings[16], 37.389805f),
				preferences.getFloat(LocationPicker2.strings[15], -122.08141f));
		this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(position));
		// The saved zoom is reduced by 0.2, so the default 18.0 becomes 17.8.
		this.googleMap.moveCamera(CameraUpdateFactory.zoomTo(preferences.getFloat(LocationPicker2.strings[13], 18.0f) - 0.2f));
	}

	static ImageView getMyLocationButton(LocationPicker2 picker) {
		return picker.myLocationButton;
	}

	static Bitmap getRedPinBitmap(LocationPicker2 picker) {
		return picker.redPinBitmap;
	}

	static View getMapCenter(LocationPicker2 picker) {
		return picker.mapCenter;
	}

	static Location getCenterLocationOf(LocationPicker2 picker) {
		return picker.getCenterLocation();
	}

	static String getSearchQuery(LocationPicker2 picker) {
		return picker.searchQuery;
	}

	static void refreshFooter(LocationPicker2 picker) {
		picker.showAttribution();
	}

	static ListView getPlacesList(LocationPicker2 picker) {
		return picker.placesList;
	}

	static PlaceInfo getCurrentPlace(LocationPicker2 picker) {
		return picker.currentPlace;
	}

	static LocationPickerAdapter2 getPlacesAdapter(LocationPicker2 picker) {
		return picker.placesAdapter;
	}

	static GoogleMapView2 getMapView(LocationPicker2 picker) {
		return picker.mapView;
	}

	static int getVisibleRadiusOf(LocationPicker2 picker) {
		return picker.getVisibleRadius();
	}

	static GoogleMap getGoogleMap(LocationPicker2 picker) {
		return picker.googleMap;
	}

	static Location getLastLocationOf(LocationPicker2 picker) {
		return picker.lastLocation;
	}

	static BitmapDescriptor getRedMarker(LocationPicker2 picker) {
		return picker.redMarker;
	}

	static ProgressBar getSmallProgress(LocationPicker2 picker) {
		return picker.smallProgress;
	}

	static PlaceInfo getSelectedPlace(LocationPicker2 picker) {
		return picker.selectedPlace;
	}

	static PlaceSearchResult getSearchResult(LocationPicker2 picker) {
		return picker.searchResult;
	}

	/**
	 * Only tracks touches while the places list is GONE (visibility 8), i.e. in full-screen map
	 * mode. Every event is still passed to super, so the map keeps receiving the gesture.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int debugFlag = App.debugFlag;
		if(this.placesHolder.getVisibility() == 8) {
			touchEnded: {
				switch(event.getAction()) {
					// Action 0 is ACTION_DOWN; it records the start point unless a drag is already
					// running.
					case 0:
						if(!this.dragging) {
							this.touchStartX = event.getX();
							this.touchStartY = event.getY();
							if(debugFlag != 0) {
								break;
							}
						}
						return super.dispatchTouchEvent(event);
					case 1:
					case 3:
						break touchEnded;
					case 2:
						break;
					default:
						return super.dispatchTouchEvent(event);
				}

				if(this.dragging) {
					return super.dispatchTouchEvent(event);
				}

				float x = event.getX();
				float y = event.getY();
				float deltaX = x - this.touchStartX;
				float deltaY = y - this.touchStartY;
				// Compares the squared pixel distance to density times 6. With density 2 the
				// threshold is 12, so a 3 px by 3 px move (18) starts a drag and a 2 px by 2 px
				// move (8) does not.
				if(deltaX * deltaX + deltaY * deltaY > DisplayScale.getInstance().density * 6.0f) {
					this.dragging = true;
					this.centerFiller.setVisibility(0);
					// The pin starts offset down by the filler's height and slides up to its place
					// over 120 ms, so it appears to lift as the filler opens.
					Animation animation = new TranslateAnimation(0.0f, 0.0f, this.centerFiller.getHeight(), 0.0f);
					animation.setInterpolator(new DecelerateInterpolator());
					animation.setDuration(120L);
					this.pinView.startAnimation(animation);
					if(this.centerInfo.getVisibility() == 0) {
						this.centerInfo.startAnimation(animation);
					}

					this.mapCenter.setVisibility(0);
				}

				if(debugFlag == 0) {
					return super.dispatchTouchEvent(event);
				}
			}

			// Up (1) and cancel (3) clear the start point so the next gesture measures from its
			// own down event.
			this.touchStartX = 0.0f;
			this.touchStartY = 0.0f;
			if(this.dragging) {
				this.dragging = false;
				this.centerFiller.setVisibility(8);
				// Uses the negative filler height, so the pin drops back as the filler is hidden.
				Animation animation = new TranslateAnimation(0.0f, 0.0f, -this.centerFiller.getHeight(), 0.0f);
				animation.setInterpolator(new DecelerateInterpolator());
				animation.setDuration(120L);
				this.pinView.startAnimation(animation);
				if(this.centerInfo.getVisibility() == 0) {
					this.centerInfo.startAnimation(animation);
				}
			}
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		this.logFieldStats(LocationPickerResult.CANCEL);
		super.onBackPressed();
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Needs a connected client, which is why it runs here rather than in onResume.
		// getLastLocation may return null, which onLocationChanged treats as having no previous
		// fix.
		LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, LocationPicker2.locationRequest, this);
		this.lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(LocationPicker2.strings[12]);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if(!WhatsAppLibLoader.loadNativeLibs(null)) {
			Log.i(LocationPicker2.strings[9]);
			this.finish();
		}
		else if(App.currentUser == null) {
			this.finish();
		}
		else {
			String jabberId = App.getJabberId();
			// Ids of two or more characters whose hashCode divides by 3 get provider 3. Other ids
			// use the parity of the second-to-last digit, so an id ending in 35 gives 3 % 2 == 1
			// and provider 1, while one ending in 45 gives provider 2.
			if(jabberId != null && jabberId.length() > 1) {
				if(jabberId.hashCode() % 3 == 0) {
					this.searchProvider = 3;
					if(App.debugFlag != 0) {
						this.searchProvider = (jabberId.charAt(jabberId.length() - 2) - 48) % 2 == 1 ? 1 : 2;
					}
				}
				else {
					this.searchProvider = (jabberId.charAt(jabberId.length() - 2) - 48) % 2 == 1 ? 1 : 2;
				}
			}

			// Log level 3 forces provider 3 whatever the id gave.
			if(App.logLevel == 3) {
				this.searchProvider = 3;
			}

			this.apiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
			this.searchQuery = this.getIntent().getStringExtra(LocationPicker2.strings[11]);
			// Restores the places found before a configuration change, so the timeout and the
			// loading spinner are skipped below.
			if(savedInstanceState != null) {
				this.searchResult = (PlaceSearchResult) savedInstanceState.getSerializable(LocationPicker2.strings[7]);
				savedInstanceState.remove(LocationPicker2.strings[4]);
			}

			this.setContentView(ViewInflater.inflate(this.getLayoutInflater(), R.layout.location_picker, null, false));
			this.mapCenter = this.findViewById(R.id.map_center);
			this.pinView = this.findViewById(R.id.map_center_pin);
			this.pinView.setOnClickListener(new MarkerInfoClickListener(this));
			this.centerFiller = this.findViewById(R.id.map_center_filler);
			this.centerPos = this.findViewById(R.id.map_center_pos);
			this.centerInfo = this.findViewById(R.id.map_center_info);
			this.centerInfo.setOnClickListener(new CustomLocationClickListener(this));
			this.placesHolder = this.findViewById(R.id.places_holder);
			MapsInitializer.initialize(this);
			this.greenPinBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.location_green);
			this.greenMarker = BitmapDescriptorFactory.fromBitmap(this.greenPinBitmap);
			this.redPinBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.location_red);
			this.redMarker = BitmapDescriptorFactory.fromBitmap(this.redPinBitmap);
			GoogleMapOptions options = new GoogleMapOptions();
			options.mapType(1).mapToolbarEnabled(false).zoomControlsEnabled(false).zoomGesturesEnabled(true)
					.compassEnabled(false).rotateGesturesEnabled(true).tiltGesturesEnabled(true);
			// The MapViewCallbacks subclass updates the my-location button icon whenever the map's
			// location mode changes.
			this.mapView = new MapViewCallbacks(this, this, options);
			((ViewGroup) this.findViewById(R.id.map_holder)).addView(this.mapView);
			this.mapView.onCreate(savedInstanceState);
			this.ensureMap();
			this.timeoutHandler = new Handler();
			this.timeoutRunnable = new LocationPickerCheckTask(this);
			// Arms a 15 s LocationPickerCheckTask only when nothing was restored;
			// startPlacesSearch and onDestroy remove it.
			if(this.searchResult == null) {
				this.timeoutHandler.postDelayed(this.timeoutRunnable, 15000L);
			}

			this.accuracyText = (TextView) this.findViewById(R.id.location_accuracy);
			View sendMyLocationButton = this.findViewById(R.id.send_my_location_btn);
			sendMyLocationButton.setOnClickListener(new LocationSendClickListener(this));
			this.placesAdapter = new LocationPickerAdapter2(this, this);
			this.placesList = (ListView) this.findViewById(R.id.places_list);
			this.footerView = new TextView(this);
			this.footerView.setMovementMethod(LinkMovementMethod.getInstance());
			this.footerView.setGravity(17);
			this.footerView.setPadding((int) DisplayScale.getInstance().padding, 0, (int) DisplayScale.getInstance().padding, 0);
			this.placesList.setFooterDividersEnabled(true);
			// The footer is added before setAdapter because older ListView versions reject footers
			// added after an adapter is set.
			this.placesList.addFooterView(this.footerView, null, true);
			this.placesList.setAdapter(this.placesAdapter);
			this.showAttribution();
			this.placesList.setOnItemClickListener(new PlacePickListener(this));
			this.smallProgress = (ProgressBar) this.findViewById(R.id.progressbar_small);
			this.smallProgress.setVisibility(this.searchResult == null ? 0 : 8);
			this.mapProgress = (ProgressBar) this.findViewById(R.id.progressbar_map);
			if(App.logLevel == 3) {
				sendMyLocationButton.setOnLongClickListener(new LocationPickerLongClickListener(this));
			}

			// The GPS dialog appears only on a fresh start, and only when both queried location
			// providers are disabled.
			if(savedInstanceState == null) {
				LocationManager locationManager = (LocationManager) this.getSystemService(LocationPicker2.strings[6]);
				if(!locationManager.isProviderEnabled(LocationPicker2.strings[5])
						&& !locationManager.isProviderEnabled(LocationPicker2.strings[10])) {
					this.showDialog(2);
				}
			}

			ImageView fullScreenButton = (ImageView) this.findViewById(R.id.full_screen);
			fullScreenButton.setOnClickListener(new MapFullscreenToggleListener(this, fullScreenButton));
			this.myLocationButton = (ImageView) this.findViewById(R.id.my_location);
			this.myLocationButton.setOnClickListener(new LocationPickerRetryListener(this));
			File cacheDir = new File(App.instance.getCacheDir(), LocationPicker2.strings[8]);
			cacheDir.mkdirs();
			// Thumbnails are sized to 48 dp converted to pixels, e.g. 96 px at density 2, and
			// stored in a subdirectory of the app cache.
			this.imageCache = new ImageCacheConfig(cacheDir).setImageSize((int) (DisplayScale.getInstance().density * 48.0f)).build();
			// The worker looper outlives individual tasks and is stopped with quit in onDestroy.
			this.handlerThread = new HandlerThread(LocationPicker2.strings[3]);
			this.handlerThread.start();
			this.workerHandler = new Handler(this.handlerThread.getLooper());
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
			case 2: {
				LocationPickerDialogListener listener = new LocationPickerDialogListener(this);
				dialog = new AlertDialog.Builder(this).setTitle(R.string.gps_required_title)
						.setMessage(R.string.gps_required_body).setCancelable(true)
						.setPositiveButton(R.string.ok, listener).create();
				break;
			}
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Show-as-action 2 keeps search always in the action bar, while 1 shows refresh only if
		// there is room.
		MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, R.string.search)
				.setIcon(R.drawable.ic_action_search), 2);
		MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, R.string.refresh)
				.setIcon(R.drawable.ic_action_refresh), 1);
		if(App.releaseChannel == 3) {
			TruncationHelper.installLayoutFactory(this);
		}

		return true;
	}

	/**
	 * Stops the map, the timeout and any running search, then saves the camera so setupMap can
	 * restore it on the next launch. The image cache and worker thread are closed last, before
	 * super.
	 */
	@Override
	protected void onDestroy() {
		this.mapView.onDestroy();
		if(this.timeoutHandler != null) {
			this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
		}

		if(this.locationTask != null) {
			this.locationTask.cancel(true);
			this.locationTask = null;
		}

		// Coordinates are stored as floats, so restored positions lose some precision compared
		// with the doubles in CameraPosition.
		if(this.googleMap != null) {
			SharedPreferences.Editor editor = this.getSharedPreferences(LocationPicker2.strings[19], 0).edit();
			CameraPosition cameraPosition = this.googleMap.getCameraPosition();
			editor.putFloat(LocationPicker2.strings[20], (float) cameraPosition.target.latitude);
			editor.putFloat(LocationPicker2.strings[18], (float) cameraPosition.target.longitude);
			editor.putFloat(LocationPicker2.strings[21], cameraPosition.zoom);
			editor.commit();
		}

		this.imageCache.close2();
		this.handlerThread.quit();
		super.onDestroy();
	}

	/**
	 * Keeps lastLocation and the accuracy label current, and may post a CameraUpdateRunnable when
	 * no result exists yet or the user has moved far away.
	 */
	@Override
	public void onLocationChanged(Location location) {
		int debugFlag = App.debugFlag;
		if(location != null) {
			// On the first fix the map switches to location mode 1 and centres on the user.
			if(this.lastLocation == null && this.googleMap != null) {
				this.mapView.setLocationMode(1);
				this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
			}

			this.lastLocation = location;
			int accuracy;
			if(location.hasAccuracy()) {
				// Fractional accuracies are clamped to at least 1, so 0.4 m shows as 1 m; -1 hides
				// the label.
				accuracy = Math.max(1, (int) location.getAccuracy());
				if(debugFlag != 0) {
					accuracy = -1;
				}
			}
			else {
				accuracy = -1;
			}

			if(accuracy != this.lastAccuracy) {
				this.lastAccuracy = accuracy;
				if(accuracy > 0) {
					this.accuracyText.setVisibility(0);
					this.accuracyText.setText(String.format(App.resourceManager.getQuantityText(R.plurals.location_accuracy, accuracy),
							Integer.valueOf(accuracy)));
					if(debugFlag != 0) {
						this.accuracyText.setVisibility(8);
					}
				}
				else {
					this.accuracyText.setVisibility(8);
				}
			}

			boolean movedAway;
			// True only once per picker, when a fix better than 200 m lies more than 1000 m from
			// where the current results were fetched; autoSearch is then cleared.
			if(this.searchResult != null && this.searchResult.getLocation() != null && this.autoSearch
					&& location.getAccuracy() < 200.0f && this.searchResult.getLocation().distanceTo(location) > 1000.0f) {
				this.autoSearch = false;
				movedAway = true;
			}
			else {
				movedAway = false;
			}

			this.lastLocation = location;
			// Needs no result or a move away, plus either a fix under 200 m accuracy that is less
			// than 60 s old or a forced update. For example, a fix 90 s old with no force flag is
			// ignored.
			if((this.searchResult == null || movedAway) && (location.getAccuracy() < 200.0f
					&& location.getTime() + 60000L > System.currentTimeMillis() || this.forceLocationUpdate)) {
				this.runOnUiThread(new CameraUpdateRunnable(this, movedAway));
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		this.mapView.onLowMemory();
	}

	@Override
	public void onNewIntent(Intent intent) {
		if(LocationPicker2.strings[2].equals(intent.getAction())) {
			String query = intent.getStringExtra(LocationPicker2.strings[1]);
			// Searches around the map centre with at least 1500 m, so a visible radius of 800 m
			// becomes 1500 while 2400 stays 2400.
			this.startPlacesSearch(this.getCenterLocation(), Math.max(this.getVisibleRadius(), 1500), query, true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Item 0 opens search; item 1 refreshes the current view and stops automatic re-search;
		// home logs a cancel and closes the picker.
		switch(item.getItemId()) {
			case 0: {
				this.onSearchRequested();
				break;
			}
			case 1:
				this.autoSearch = false;
				this.startPlacesSearch(this.getCenterLocation(), this.getVisibleRadius(), null, false);
				break;
			case android.R.id.home:
				this.logFieldStats(LocationPickerResult.CANCEL);
				this.finish();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		this.mapView.onPause();
		this.mapView.stopSensors();
		if(this.apiClient != null && this.apiClient.isConnected()) {
			this.apiClient.disconnect();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mapView.onResume();
		this.mapView.startSensors();
		this.ensureMap();
		this.apiClient.connect();
		this.resumeTime = System.currentTimeMillis();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the current results so onCreate can restore them without a new search.
		this.mapView.onSaveInstanceState(outState);
		outState.putSerializable(LocationPicker2.strings[0], this.searchResult);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onSearchRequested() {
		// Fixes the map frame at its current pixel size before the search UI opens, so the layout
		// change does not resize the map.
		ViewGroup mapFrame = (ViewGroup) this.findViewById(R.id.map_frame);
		if(mapFrame != null) {
			mapFrame.setLayoutParams(new LinearLayout.LayoutParams(mapFrame.getWidth(), mapFrame.getHeight()));
		}

		// The current category, if any, is offered as the initial query and selected, and the
		// search is not global.
		this.startSearch(this.searchResult == null ? null : this.searchResult.getCategory(), true, null, false);
		return true;
	}
}
