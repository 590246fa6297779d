/*
 * Setup in onCreate reads the chat jid from the intent, builds the map with its two overlays, the
 * place list and an image loader, and posts a provider check for fifteen seconds later. Every
 * search goes through searchPlaces: it drops the pending provider check, cancels the search before
 * it, shows progress and runs a new LocationSearchTask. moveToLocation re-centres the map and
 * searches around the new spot unless a name search is on; requestPlaces turns coordinates into
 * such a search. The static accessors give the picker's helper classes its private state.
 */
package com.quanotor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.lanvedor.util.ImageCacheConfig;
import com.lanvedor.util.ImageFetcher;

import java.io.File;

// The place picker on the older maps (used where LocationPicker2's maps can't run): a map that follows the
// user's location, the places around it in a list and on the map, and a search of places by name.
public class LocationPicker extends MapActivity {
	/**
	 * Static, so one value is shared by every picker and outlives each of them; the picker reads
	 * and writes it only through the accessors below.
	 */
	private static long primaryBlockedUntil;
	private static boolean alternateMode;

	/**
	 * The chat to send to, read from the intent in onCreate.
	 */
	private String chatJid;
	private MapView mapView;
	private LocationPickerListener locationOverlay;
	private PlaceMarkerOverlay placesOverlay;
	private LocationPickerAdapter adapter;
	private ListView placesList;
	private TextView accuracyText;
	private View progressView;
	private ImageFetcher imageLoader;
	/**
	 * The latest search answer, set through setSearchResult; updatePlaceMarkers clears
	 * selectedPlace each time it runs.
	 */
	private PlaceSearchResult places;
	private PlaceInfo selectedPlace;
	private Location lastLocation;
	/**
	 * The search that is running; each new search cancels the one before it, and onDestroy cancels
	 * the last.
	 */
	private LocationSearchTask searchTask;
	/**
	 * Starts true; read and written only through isFixRequested and setFixRequested.
	 */
	private boolean fixRequested = true;
	private boolean providerChecked;
	/**
	 * True once the user has searched by name; from then on moveToLocation stops replacing the
	 * results with places near the user.
	 */
	private boolean searchActive;
	/**
	 * Bound to the thread that constructs the activity, so the provider check runs there.
	 */
	private final Handler handler = new Handler();
	private final Runnable providerCheck = new LocationProviderCheckRunnable(this);

	/**
	 * The static accessors below let the picker's listeners, overlays and tasks reach its private
	 * state.
	 */
	static long getPrimaryBlockedUntil() {
		return primaryBlockedUntil;
	}

	static void setPrimaryBlockedUntil(long time) {
		primaryBlockedUntil = time;
	}

	static boolean isAlternateMode() {
		return alternateMode;
	}

	static void setAlternateMode(boolean mode) {
		alternateMode = mode;
	}

	static String getChatJid(LocationPicker picker) {
		return picker.chatJid;
	}

	static MapView getMapView(LocationPicker picker) {
		return picker.mapView;
	}

	static LocationPickerListener getLocationOverlay(LocationPicker picker) {
		return picker.locationOverlay;
	}

	static PlaceMarkerOverlay getPlacesOverlay(LocationPicker picker) {
		return picker.placesOverlay;
	}

	static LocationPickerAdapter getAdapter(LocationPicker picker) {
		return picker.adapter;
	}

	static ListView getPlacesList(LocationPicker picker) {
		return picker.placesList;
	}

	static TextView getAccuracyText(LocationPicker picker) {
		return picker.accuracyText;
	}

	static View getProgressView(LocationPicker picker) {
		return picker.progressView;
	}

	static ImageFetcher getImageLoader(LocationPicker picker) {
		return picker.imageLoader;
	}

	static PlaceSearchResult getPlaces(LocationPicker picker) {
		return picker.places;
	}

	static void setSearchResult(LocationPicker picker, PlaceSearchResult result) {
		picker.places = result;
	}

	static PlaceInfo getSelectedPlace(LocationPicker picker) {
		return picker.selectedPlace;
	}

	static void setSelectedPlace(LocationPicker picker, PlaceInfo place) {
		picker.selectedPlace = place;
	}

	static Location getLastLocation(LocationPicker picker) {
		return picker.lastLocation;
	}

	static void setLastLocation(LocationPicker picker, Location location) {
		picker.lastLocation = location;
	}

	static boolean isFixRequested(LocationPicker picker) {
		return picker.fixRequested;
	}

	static void setFixRequested(LocationPicker picker, boolean requested) {
		picker.fixRequested = requested;
	}

	static boolean isProviderChecked(LocationPicker picker) {
		return picker.providerChecked;
	}

	static void setProviderChecked(LocationPicker picker, boolean checked) {
		picker.providerChecked = checked;
	}

	static void setSearchActive(LocationPicker picker, boolean active) {
		picker.searchActive = active;
	}

	// A new answer replaces the old places: none is selected any more.
	static void updatePlaceMarkers(LocationPicker picker) {
		picker.selectedPlace = null;
	}

	static void searchPlaces(LocationPicker picker, Location location, int radius, String query, boolean zoomToFit) {
		// A search is under way, so the delayed provider check is no longer needed.
		picker.handler.removeCallbacks(picker.providerCheck);
		// Only the newest search is kept: the one before it is cancelled first.
		if (picker.searchTask != null) {
			picker.searchTask.cancel(true);
		}
		picker.progressView.setVisibility(View.VISIBLE);
		picker.searchTask = new LocationSearchTask(picker, location, radius, query, zoomToFit);
		TaskRunner.execute(picker.searchTask, new Void[0]);
	}

	// The user's location moved: the map follows it, and the places around it are looked up unless the user
	// searched places by name.
	static void moveToLocation(LocationPicker picker, Location location, int radius, String query, boolean zoomToFit) {
		// GeoPoint takes microdegrees: a latitude of 51.5 becomes 51500000.
		picker.mapView.getController().animateTo(new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6)));
		if (!picker.searchActive) {
			searchPlaces(picker, location, radius, query, zoomToFit);
		}
	}

	static void requestPlaces(LocationPicker picker, double latitude, double longitude, String query, boolean zoomToFit) {
		// The provider name is empty; only the coordinates are set.
		Location location = new Location("");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The radius is the last fix's accuracy in metres, at least 100, or 1500 with no fix yet:
		// an accuracy of 35.7 gives 100, one of 240.9 gives 240.
		searchPlaces(picker, location, picker.lastLocation != null ? Math.max((int) picker.lastLocation.getAccuracy(), 100) : 1500, query, zoomToFit);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatJid = getIntent().getStringExtra(LocationPickerClickListener.locationExtraKey);
		setContentView(ViewInflater.inflate(getLayoutInflater(), R.layout.location_picker, null, false));
		// no key of the older maps service is in this tree
		mapView = new MapView(this, "");
		((ViewGroup) findViewById(R.id.map_holder)).addView(mapView);
		// The map opens at zoom 17, before any fix arrives.
		mapView.getController().setZoom(17);
		locationOverlay = new LocationPickerListener(this, this, mapView);
		placesOverlay = new PlaceMarkerOverlay(this);
		// The places overlay is added first, so the location overlay is drawn above it.
		mapView.getOverlays().add(placesOverlay);
		mapView.getOverlays().add(locationOverlay);
		accuracyText = (TextView) findViewById(R.id.location_accuracy);
		progressView = findViewById(R.id.progressbar_small);
		// Place icons are cached on disk in a places folder under the app's cache; mkdirs does
		// nothing when it exists already.
		File cacheDir = new File(getCacheDir(), "places");
		cacheDir.mkdirs();
		// Icons are 48 density-independent pixels: at a density of 2.0 that is 96 pixels.
		imageLoader = new ImageCacheConfig(cacheDir).setImageSize((int) (DisplayScale.getInstance().density * 48.0f)).build();
		adapter = new LocationPickerAdapter(this, this);
		placesList = (ListView) findViewById(R.id.places_list);
		placesList.setAdapter(adapter);
		placesList.setOnItemClickListener(new LocationItemClickListener2(this));
		View sendMyLocation = findViewById(R.id.send_my_location_btn);
		sendMyLocation.setOnClickListener(new LocationPickerConfirmListener(this));
		// The long press on the send button is wired only at log level 3.
		if (App.logLevel == 3) {
			sendMyLocation.setOnLongClickListener(new LocationLongClickListener(this));
		}
		findViewById(R.id.my_location).setOnClickListener(new LocationPickerClickListener2(this));
		// The provider check runs fifteen seconds after opening, unless a search has started by
		// then and removed it.
		handler.postDelayed(providerCheck, 15000L);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Location updates run only while the picker is in the foreground; onPause turns them off
		// again.
		locationOverlay.enableMyLocation();
	}

	@Override
	protected void onPause() {
		locationOverlay.disableMyLocation();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Nothing posted or running may outlive the activity: the check is removed, the search
		// cancelled and the image loader closed.
		handler.removeCallbacks(providerCheck);
		if (searchTask != null) {
			searchTask.cancel(true);
		}
		imageLoader.close2();
		super.onDestroy();
	}

	// A search by name from the search box.
	@Override
	protected void onNewIntent(Intent intent) {
		// A name search needs a last fix to search around; without one the intent is ignored.
		// searchActive is set first, so later location changes keep these results.
		if (Intent.ACTION_SEARCH.equals(intent.getAction()) && lastLocation != null) {
			searchActive = true;
			requestPlaces(this, lastLocation.getLatitude(), lastLocation.getLongitude(), intent.getStringExtra(SearchManager.QUERY), true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.search).setIcon(R.drawable.ic_action_search);
		menu.add(0, 1, 0, R.string.refresh).setIcon(R.drawable.ic_action_refresh);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Because && binds tighter than ||, refresh with no fix yet is consumed and does nothing;
		// any other item goes to MenuClickListener, then to the superclass.
		return item.getItemId() == 1 && lastLocation == null || new MenuClickListener(this).onMenuItemClick(item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 2 tells the user GPS is required; any other id is left to the superclass.
		if (id == 2) {
			return new AlertDialog.Builder(this).setTitle(R.string.gps_required_title).setMessage(R.string.gps_required_body)
					.setCancelable(true).setPositiveButton(R.string.ok, new LocationSettingsClickListener(this)).create();
		}
		return super.onCreateDialog(id);
	}
}
