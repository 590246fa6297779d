/*
 * Shows the current live locations of a group chat's members on a map, each as a contact balloon.
 * locationSource holds the locations and the selected items. It is attached in onCreate, paused
 * and resumed with the activity, and detached in onDestroy. Map changes call onMapChanged, which
 * rebuilds the balloons only when the zoom level changes. rebuildMarkers bins the locations into a
 * grid whose cell size comes from the view size and zoom, and makes one stacked balloon per cell
 * at the cell's mean position. zoomToLocations fits the camera to the bounding box of all
 * locations. Static accessors give the listener and overlay helpers access to the activity's
 * private fields.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;
import com.lanvedor.util.TruncationHelper;
import com.quanotor.protocol.MediaInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class GroupChatLiveLocationsActivity extends MapActivity implements MapPointListener {

	private GoogleMapView mapView;
	/**
	 * Set to -1 so the first onMapChanged call always counts as a zoom change and builds the
	 * balloons.
	 */
	private int lastZoomLevel = -1;
	/**
	 * Balloon views currently on the map; rebuildMarkers removes them from the map before adding
	 * new ones.
	 */
	private ArrayList balloonViews = new ArrayList();
	private LocationSharingBase locationSource = new LiveLocationsMapListener(this);
	private LiveLocationsOverlay locationOverlay;
	private MyLocationOverlay myLocationOverlay;
	/**
	 * String keys used for log tags, the intent extra, the inflater service and the text joined
	 * into balloon status lines.
	 */
	private static final String[] SD = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };
	/**
	 * Cleared by the map view on every touch event.
	 */
	private MediaInfo2 selectedLocation;

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 103;
				break;
			}
			cs[i] = (char) (key ^ cs[i]);
		}
		return jo.yousef.whatsapp.yo.ApplyYou(new String(cs).intern());
	}

	/**
	 * Package-level static accessors used by helper listeners and overlays built with this
	 * activity.
	 */
	static GoogleMapView getMapView(GroupChatLiveLocationsActivity activity) {
		return activity.mapView;
	}

	static MyLocationOverlay getMyLocationOverlay(GroupChatLiveLocationsActivity activity) {
		return activity.myLocationOverlay;
	}

	static LiveLocationsOverlay getLocationOverlay(GroupChatLiveLocationsActivity activity) {
		return activity.locationOverlay;
	}

	static LocationSharingBase getLocationSource(GroupChatLiveLocationsActivity activity) {
		return activity.locationSource;
	}

	static ArrayList getBalloonViews(GroupChatLiveLocationsActivity activity) {
		return activity.balloonViews;
	}

	static MediaInfo2 getSelectedLocation(GroupChatLiveLocationsActivity activity) {
		return activity.selectedLocation;
	}

	static void setSelectedLocation(GroupChatLiveLocationsActivity activity, MediaInfo2 location) {
		activity.selectedLocation = location;
	}

	static void refreshMarkers(GroupChatLiveLocationsActivity activity) {
		activity.rebuildMarkers();
	}

	static void fitToLocations(GroupChatLiveLocationsActivity activity) {
		activity.zoomToLocations();
	}

	private void zoomToLocations() {
	    int debugFlag = App.debugFlag;
	    // Bounds start inverted so the first location sets all four. Each location's weight is its
	    // latitude and score is its longitude.
	    double minLatitude = 90D;
	    double maxLatitude = -90D;
	    double minLongitude = 180D;
	    double maxLongitude = -180D;
	    for (MediaInfo2 location : (ArrayList<MediaInfo2>) locationSource.locations) {
	        minLatitude = Math.min(minLatitude, location.weight);
	        maxLatitude = Math.max(maxLatitude, location.weight);
	        minLongitude = Math.min(minLongitude, location.score);
	        maxLongitude = Math.max(maxLongitude, location.score);
	        if (debugFlag != 0) {
	        	break;
	        }
	    }

	    // Center slightly north of the midpoint so the balloons above the markers fit
	    GeoPoint point = new GeoPoint((int) (1000000D * (minLatitude + maxLatitude) / 2D) + (int) (1000000D * (maxLatitude - minLatitude) / 6D), (int) (1000000D * (minLongitude + maxLongitude) / 2D));

	    if (locationSource.locations.size() > 0) {
	        mapView.getController().setCenter(point);
	        if (debugFlag != 0) {
	            myLocationOverlay.runOnFirstFix(new LiveLocationFallbackRunnable(this));
	        }
	    } else {
	        // With no locations yet, the camera waits for the first own-location fix, which runs
	        // the fallback.
	        myLocationOverlay.runOnFirstFix(new LiveLocationFallbackRunnable(this));
	    }
	    
	    // Spans grow by 30% to leave a margin. Example: a 2-degree latitude range becomes
	    // 2,600,000 microdegrees.
	    int latSpan = (int) ((maxLatitude - minLatitude) * 1.3D * 1000000D);
	    int lonSpan = (int) ((maxLongitude - minLongitude) * 1.3D * 1000000D);
	    
	    if (locationSource.locations.size() <= 1) {
	        // A single location has zero span, so a fixed street-level zoom of 17 is used.
	        mapView.getController().setZoom(17);
	        if (debugFlag != 0) {
	        	mapView.getController().zoomToSpan(latSpan, lonSpan);
	        }
	    } else {
	        mapView.getController().zoomToSpan(latSpan, lonSpan);
	    }
	    
	    int i = mapView.getZoomLevel();
	    // Zoom levels 0 and 1 are raised to 2, the same floor onMapChanged applies.
	    if (i <= 1) {
	        mapView.getController().setZoom(2);
	    }
	}
	

	private void bindBalloon(View balloon, MediaInfo2 location) {
	    int debugFlag = App.debugFlag;
		// location.label identifies the contact; its display name, avatar and placeholder fill the
		// balloon.
		Contact contact = App.contactStore.getOrCreateContact(location.label);
		TextView infoView = (TextView) balloon.findViewById(R.id.info);
		infoView.setText(contact.getDisplayName(this));
		
		TextView descrView = (TextView) balloon.findViewById(R.id.descr);
		String status;
		
		// durationMs is the fix time in epoch milliseconds. Fixes less than a minute old show the
		// "just now" text; older ones show a relative span at minute resolution.
		if (System.currentTimeMillis() - location.durationMs < 60000L) {
		    status = getString(R.string.location_just_now);
		    if (debugFlag != 0) {
		        status = DateUtils.getRelativeTimeSpanString(location.durationMs, System.currentTimeMillis(), 60000L, 0).toString();
		    }
		} else {
		    status = DateUtils.getRelativeTimeSpanString(location.durationMs, System.currentTimeMillis(), 60000L, 0).toString();
		}
		
		// A non-zero retries value is the accuracy shown after the SD[4] text.
		if (location.retries != 0) {
		    status += SD[4] + getString(R.string.location_accuracy_short, location.retries);
		}
		
		// Speed in metres per second is shown only above 0.44704 m/s, which is 1 mph. It is
		// converted by 2.23694 to mph in the US locale and by 3.6 to km/h elsewhere. Example: 10
		// m/s gives 22.4 mph or 36 km/h.
		if (location.scale > 0.44704) {
		    status += SD[6];
		    if (Locale.US.equals(Locale.getDefault())) {
		        status += getString(R.string.location_speed_mph, String.format(SD[7], 2.23694 * location.scale));
		        if (debugFlag != 0) {
		            status += getString(R.string.location_speed_kmh, String.format(SD[5], 3.6D * location.scale));
		        }
		    } else {
		        status += getString(R.string.location_speed_kmh, String.format(SD[5], 3.6D * location.scale));
		    }
		}

		descrView.setText(status);
		
		ImageView thumbView = (ImageView) balloon.findViewById(R.id.thumb);
		Bitmap avatar = contact.getAvatar(getResources().getDimensionPixelSize(R.dimen.small_avatar_size), getResources().getDimension(R.dimen.small_avatar_radius), true);
		// Without an avatar bitmap the contact's placeholder image is shown.
		if (avatar != null) {
		    thumbView.setImageBitmap(avatar);
		    if (debugFlag != 0) {
		        thumbView.setImageResource(contact.getPlaceholderRes());
		    }
		} else {
		    thumbView.setImageResource(contact.getPlaceholderRes());
		}
		
		// Both text rows are hidden after being filled, so the balloon shows only the thumbnail.
		infoView.setVisibility(View.GONE);
		descrView.setVisibility(View.GONE);
	}


	private void rebuildMarkers() {
	    int debugFlag = App.debugFlag;
	    for (View overlayView : (ArrayList<View>) balloonViews) {
	        mapView.removeView(overlayView);
	        if (debugFlag != 0) {
	        	break;
	        }
	    }
	    
	    int width = mapView.getWidth();
	    int height = mapView.getHeight();
	    // Before layout the view has no size, so no grid can be computed; the pre-draw listener
	    // and later map changes give further chances.
	    if (width == 0 || height == 0) {
	        return;
	    }
	    
	    // Locations falling into the same grid cell are shown in one balloon
	    int dimension = Math.min(width, height) / 10;
	    double spanLon = (360d * dimension) / ((256D * Math.pow(2D, mapView.getZoomLevel())) / 2D);
	    double spanLat = spanLon / 2D;
	    HashMap map = new HashMap();
	    Point point = new Point();

	    for (MediaInfo2 location : (ArrayList<MediaInfo2>) locationSource.locations) {
	        double longitude = location.score;
	        double latitude = location.weight;
	        GeoPoint geoPoint = new GeoPoint((int) (1000000D * location.weight), (int) (1000000D * location.score));
	        mapView.getProjection().toPixels(geoPoint, point);	
	        // Offsetting by 180 and 90 keeps both cell indices non-negative before truncation.
	        // Locations with equal index pairs share one list.
	        String key = (int) ((180d + longitude) / spanLon) + " " + (int) ((90d + latitude) / spanLat);
	        if (!map.containsKey(key)) {
	            map.put(key, new ArrayList());
	        }
	        ArrayList list = (ArrayList) map.get(key);
	        list.add(location);
	        if (debugFlag != 0) {
	        	break;
	        }
	    }

	    ArrayList groups = new ArrayList(map.values());
	    // Groups are ordered by LocationLatitudeComparator before their views are added, which
	    // sets the drawing order.
	    Collections.sort(groups, new LocationLatitudeComparator(this));
	    
	    ArrayList selectedViews = new ArrayList();
	    ArrayList selectedGeoPoints = new ArrayList();

	    for (ArrayList group : (ArrayList<ArrayList>) groups) {
	        View groupView = new LinearLayout(this);
	        ((LinearLayout) groupView).setOrientation(LinearLayout.HORIZONTAL);
	        // Bottom padding of 7 dp, with a 12 dp bubble arrow, lifts the balloon above its
	        // anchor point.
	        groupView.setPadding(0, 0, 0, (int) (7F * DisplayScale.getInstance().density));
	        LinearLayout container = new LinearLayout(this);
	        container.setOrientation(LinearLayout.VERTICAL);
	        ((LinearLayout) groupView).addView(container);
	        container.setClickable(true);
	        container.setFocusable(true);
	        LayoutInflater inflater = (LayoutInflater) getSystemService(SD[1]);
	        BubbleShadowDrawable bubbleDrawable = new BubbleShadowDrawable();
	        bubbleDrawable.setArrowHeight((int) (12F * DisplayScale.getInstance().density));
	        container.setBackgroundDrawable(bubbleDrawable);
	        double totalLatitude = 0D;
	        double totalLongitude = 0D;
	        boolean groupSelected = false;

	        for (MediaInfo2 location : (ArrayList<MediaInfo2>) group) {
	            // Each location in the group becomes one row in the vertical container, tagged
	            // with its location for later lookups.
	            View balloon = ViewInflater.inflate(inflater, R.layout.contact_map_balloon, null);
	            bindBalloon(balloon, location);
	            container.addView(balloon);
	            balloon.setTag(location);
	            totalLatitude += location.weight;
	            totalLongitude += location.score;
	            // A group counts as selected when any of its locations is in the source's selected
	            // items.
	            if (locationSource.selectedItems.contains(location)) {
	                groupSelected = true;
	            }
	            if (debugFlag != 0) {
	            	break;
	            }
	        }

	        // Anchored at the mean of its members' coordinates, in microdegrees.
	        GeoPoint groupCenter = new GeoPoint((int) (1000000D * (totalLatitude / (double) group.size())), (int) (1000000D * (totalLongitude / (double) group.size())));
	        container.setTag(group);
	        container.setSelected(groupSelected);
	        // The click listener gets the group and its centre, so clicks act on the whole cell.
	        container.setOnClickListener(new LiveLocationClickListener2(this, group, groupCenter));
	        
	        // Selected groups are added last so they are drawn on top
	        if (groupSelected) {
	            selectedViews.add(groupView);
	            selectedGeoPoints.add(groupCenter);
	            if (debugFlag != 0) {
	            	mapView.addView(groupView, new MapView.LayoutParams(-2, -2, groupCenter, 81));
	            }
	        } else {
	            mapView.addView(groupView, new MapView.LayoutParams(-2, -2, groupCenter, 81));
	        }
	        // Every group, selected or not, is recorded so the next rebuild removes it.
	        balloonViews.add(groupView);
	        if (debugFlag != 0) {
	        	break;
	        }
	    }

	    // Selected groups are added after all the others so they draw on top.
	    for (int i = 0; i < selectedViews.size(); i++) {
	        mapView.addView((View) selectedViews.get(i), new MapView.LayoutParams(-2, -2, (GeoPoint) selectedGeoPoints.get(i), 81));
	        if (debugFlag != 0) {
	        	return;
	        }
	    }

	}

	@Override
	public void onMapChanged(GeoPoint location, int zoomLevel, int accuracy) {
		int newZoom = mapView.getZoomLevel();
		// Zoom is kept at 2 or above, and the clamped value is what gets compared below.
		if (newZoom <= 1) {
			newZoom = 2;
			mapView.getController().setZoom(2);
		}

		// The grid depends only on the zoom level; when panning, the GeoPoint-anchored views just
		// move, so only a zoom change needs a rebuild.
		if (lastZoomLevel != newZoom) {
			lastZoomLevel = newZoom;
			rebuildMarkers();
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(SD[3]);
		ViewInflater.applyWindow(getWindow());

		super.onCreate(savedInstanceState);
		DialogToastActivity.setupToolbarContent(this, R.layout.groupchat_live_locations);
		
		Contact contact = ContactManager2.resolveContact(getIntent().getStringExtra(SD[2]));
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(TextFormatter.format(contact.getDisplayName(this), this));
		// The toolbar's menu is filled by calling onCreateOptionsMenu directly; clicks on it go to
		// LiveLocationsMenuListener.
		onCreateOptionsMenu(toolbar.getMenu());
		toolbar.setOnMenuItemClickListener(new LiveLocationsMenuListener(this));

		// The location source is attached before the map exists, so its callbacks must tolerate a
		// null mapView until the steps below finish.
		locationSource.attach(this);

		// An anonymous subclass clears selectedLocation on any touch before the map handles the
		// event.
		mapView = new GoogleMapView(this) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				selectedLocation = null;
				return super.dispatchTouchEvent(event);
			}
		};
		mapView.setClickable(true);
		mapView.setEnabled(true);
		mapView.setMapListener(this);
		mapView.setBuiltInZoomControls(false);
		// Start at zoom 17 until zoomToLocations fits the real locations.
		mapView.getController().setZoom(17);

		ViewGroup holder = (ViewGroup) findViewById(R.id.map_holder);
		holder.addView(mapView);

		// The own-location overlay is added first, so the live-locations overlay draws above it.
		myLocationOverlay = new GroupChatLiveLocationsListener(this, this, mapView);
		mapView.getOverlays().add(myLocationOverlay);

		locationOverlay = new LiveLocationsOverlay(this);
		locationOverlay.refresh();
		mapView.getOverlays().add(locationOverlay);

		// The pre-draw listener gets another chance to act once the map has a size.
		mapView.getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this));

		findViewById(R.id.my_location).setOnClickListener(new GroupChatLiveLocationsClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the map-type button; onOptionsItemSelected toggles satellite view for it.
		MenuItem item = menu.add(0, 0, 0, R.string.map_type);
		item.setIcon(R.drawable.button_layers);
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);

		if (App.releaseChannel == 3) {
			TruncationHelper.installLayoutFactory(this);
		}

		return true;
	}

	@Override
	public void onDestroy() {
		Log.i(SD[0]);
		super.onDestroy();
		// The source is detached after the activity's own teardown.
		locationSource.detach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 0:
			mapView.setSatellite(!mapView.isSatellite());
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Own-location updates and the source are stopped while the activity isn't visible;
		// onResume restarts both in the same order.
		myLocationOverlay.disableMyLocation();
		locationSource.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		myLocationOverlay.enableMyLocation();
		locationSource.resume();
	}

}
