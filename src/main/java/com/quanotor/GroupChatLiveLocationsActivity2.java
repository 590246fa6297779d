/*
 * Shows the live locations shared in a group chat on a Google map, one avatar-bubble marker per
 * cluster of nearby people. onCreate builds the map view, and initMap hands the map to setUpMap
 * once it is available. setUpMap restores traffic, map type and camera from shared preferences,
 * then calls refreshMarkers and, when there are locations, showAllLocations. refreshMarkers
 * projects every shared location to screen pixels, groups points that fall close together into
 * cells, and reuses or creates one cached marker per cell. Static accessor methods expose the
 * private fields and steps to other classes in the package, and the lifecycle callbacks forward to
 * the map view and save the camera when the screen is destroyed.
 */
package com.quanotor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;
import com.lanvedor.util.TruncationHelper;
import com.quanotor.protocol.MediaInfo2;
import jo.yousef.whatsapp.yo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class GroupChatLiveLocationsActivity2 extends DialogToastActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Table of 24 strings filled once by the static initializer below; its slots are used by index
     * as preference file names, preference keys and log text.
     */
    private static final String[] lookupStrings;
    private MenuItem trafficMenuItem;
    /**
     * Location the camera is following, if any; any touch on the map view resets it to null.
     */
    private MediaInfo2 followedLocation;
    private ImageView myLocationButton;
    /**
     * The map stays null until initMap obtains one from the map view, so every method that uses it
     * either checks for null or runs after initMap.
     */
    private GoogleMapView2 mapView;
    private GoogleMap map;
    // Marker key -> marker
    private HashMap markerCache = new HashMap<>();
    // Marker -> locations grouped under it
    private HashMap markerLocations = new HashMap<>();
    /**
     * Source of the shared locations (locations) and the current selection (selectedItems) that
     * refreshMarkers and showAllLocations read; onCreate attaches it, and onPause, onResume and
     * onDestroy pause, resume and detach it.
     */
    private LocationSharingBase locationSharing = new GroupLocationSharing(this);
    /**
     * Starts at -1 and changes only through genericZoomFunc; read back through getLastZoom.
     */
    private float lastZoom = -1.0f;
    /**
     * Set to true by any touch or location-mode change on the map view;
     * setLocalGuidToAppRelatedHashes writes it and isUserMoved reads it.
     */
    private boolean userMoved;

    static {
        // Each pass of the outer loop fills one slot: it XORs every character of the current input
        // with a key chosen by position modulo 5, runs the result through yo.ApplyYou, and stores
        // it at the current index.
        String[] decoded = new String[24];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                int key = 3;
                // Positions with remainder 0 to 3 get their key from the switch, and remainder 4
                // keeps the initial value 3.
                switch (pos % 5) {
                    case 0:
                        key = 116;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 56;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            }
            // intern() makes equal results share one String instance before they are passed on.
            String value = yo.ApplyYou(new String(chars).intern());
            // state runs from -1 to 22. The default branch stores slot 0, case k stores slot k+1,
            // and case 22 stores slot 23 and leaves the loop, so the slots are written strictly in
            // order 0 to 23.
            switch (state) {
                case 0:
                    target[index] = value;
                    target = decoded;
                    index = 2;
                    state = 1;
                    encoded = "";
                    break;
                case 1:
                    target[index] = value;
                    target = decoded;
                    index = 3;
                    state = 2;
                    encoded = "";
                    break;
                case 2:
                    target[index] = value;
                    target = decoded;
                    index = 4;
                    state = 3;
                    encoded = "";
                    break;
                case 3:
                    target[index] = value;
                    target = decoded;
                    index = 5;
                    state = 4;
                    encoded = "";
                    break;
                case 4:
                    target[index] = value;
                    target = decoded;
                    index = 6;
                    state = 5;
                    encoded = "";
                    break;
                case 5:
                    target[index] = value;
                    target = decoded;
                    index = 7;
                    state = 6;
                    encoded = "";
                    break;
                case 6:
                    target[index] = value;
                    target = decoded;
                    index = 8;
                    state = 7;
                    encoded = "";
                    break;
                case 7:
                    target[index] = value;
                    target = decoded;
                    index = 9;
                    state = 8;
                    encoded = "";
                    break;
                case 8:
                    target[index] = value;
                    target = decoded;
                    index = 10;
                    state = 9;
                    encoded = "";
                    break;
                case 9:
                    target[index] = value;
                    target = decoded;
                    index = 11;
                    state = 10;
                    encoded = "";
                    break;
                case 10:
                    target[index] = value;
                    target = decoded;
                    index = 12;
                    state = 11;
                    encoded = "";
                    break;
                case 11:
                    target[index] = value;
                    target = decoded;
                    index = 13;
                    state = 12;
                    encoded = "";
                    break;
                case 12:
                    target[index] = value;
                    target = decoded;
                    index = 14;
                    state = 13;
                    encoded = "";
                    break;
                case 13:
                    target[index] = value;
                    target = decoded;
                    index = 15;
                    state = 14;
                    encoded = "";
                    break;
                case 14:
                    target[index] = value;
                    target = decoded;
                    index = 16;
                    state = 15;
                    encoded = "";
                    break;
                case 15:
                    target[index] = value;
                    target = decoded;
                    index = 17;
                    state = 16;
                    encoded = "";
                    break;
                case 16:
                    target[index] = value;
                    target = decoded;
                    index = 18;
                    state = 17;
                    encoded = "";
                    break;
                case 17:
                    target[index] = value;
                    target = decoded;
                    index = 19;
                    state = 18;
                    encoded = "";
                    break;
                case 18:
                    target[index] = value;
                    target = decoded;
                    index = 20;
                    state = 19;
                    encoded = "";
                    break;
                case 19:
                    target[index] = value;
                    target = decoded;
                    index = 21;
                    state = 20;
                    encoded = "";
                    break;
                case 20:
                    target[index] = value;
                    target = decoded;
                    index = 22;
                    state = 21;
                    encoded = "";
                    break;
                case 21:
                    target[index] = value;
                    target = decoded;
                    index = 23;
                    state = 22;
                    encoded = "";
                    break;
                case 22:
                    target[index] = value;
                    break decode;
                default:
                    target[index] = value;
                    target = decoded;
                    encoded = "";
                    state = 0;
                    index = 1;
                    break;
            }
        }
        // Assigned only after all 24 slots are written, so no reader sees a partly filled table.
        lookupStrings = decoded;
    }

    // Zoom level at which the visible width is about 30 times the given size, capped at 17
    private float zoomToFit(float f) {
        // A size of zero or less, or a visible edge of zero width, skips the calculation and
        // returns the cap of 17.
        float zoom = 17.0f;
        if (f > 0.0f) {
            VisibleRegion visibleRegion = this.map.getProjection().getVisibleRegion();
            Location location = new Location("");
            location.setLatitude(visibleRegion.nearLeft.latitude);
            location.setLongitude(visibleRegion.nearLeft.longitude);
            Location location2 = new Location("");
            location2.setLatitude(visibleRegion.nearRight.latitude);
            location2.setLongitude(visibleRegion.nearRight.longitude);
            // Width in metres of the bottom edge of the visible region, measured between its two
            // near corners.
            double distanceTo = (double) location2.distanceTo(location);
            if (distanceTo > 0.0d) {
                double currentZoom = (double) this.map.getCameraPosition().zoom;
                // Each zoom step halves the metres per pixel, so adding log2(width / f / 30) to
                // the current zoom makes the view about 30·f wide. Example: width 600 m, f = 10,
                // zoom 15 gives log2(2) = 1, so the result is 16.
                float fitZoom = (float) (Math.log(distanceTo / ((double) f) / 30.0d) / Math.log(2.0d) + currentZoom);
                // Results above 17 are discarded in favour of 17. Example: width 3000 m, f = 10,
                // zoom 15 gives 15 + log2(10) ≈ 18.3, so 17 is returned.
                if (!(fitZoom > 17.0f)) {
                    zoom = fitZoom;
                }
            }
        }
        return zoom;
    }

    private Point getGridSize(int count) {
        // Grid of avatar slots in columns × rows. Counts 1 to 3 lie in one row (3 gives 3×1), and
        // any count of 4 or more uses a 2×2 grid. A count of 0 gives 0×1, which makes getGridCell
        // divide by zero.
        return count < 4 ? new Point(count, 1) : new Point(2, 2);
    }

    private Point getGridCell(int index, Point grid) {
        // Row-major placement. Index 3 in a 2×2 grid gives row 1, column 1, which is the
        // bottom-right slot.
        int row = index / grid.x;
        int column = index % grid.x;
        return new Point(column, row);
    }

    // Bubble with up to four avatars, a coloured dot below it and a count badge when there are more
    private MarkerOptions createMarkerOptions(Collection collection, boolean selected, int color) {
        // When App.flowFlag is not zero, the avatar loop below stops after its first avatar.
        int flowFlag = App.flowFlag;
        Point grid = getGridSize(collection.size());
        // All sizes scale with screen density. At density 2: avatarSize 64, spacing 7, and for
        // three avatars (3×1) contentWidth = 71·3 + 7 = 220 and contentHeight = 71 + 7 = 78.
        int avatarSize = (int) (32.0f * DisplayScale.getInstance().density);
        int spacing = (int) (3.5f * DisplayScale.getInstance().density);
        int contentWidth = (avatarSize + spacing) * grid.x + spacing;
        int contentHeight = (avatarSize + spacing) * grid.y + spacing;
        int arrowHeight = (int) (10.0f * DisplayScale.getInstance().density);
        float shadowOffset = DisplayScale.getInstance().density * 3.0f / 2.0f;
        // At density 2, shadowOffset is 3 and dotRadius = 64/5 − 3 = 9 (integer division).
        int dotRadius = avatarSize / 5 - (int) shadowOffset;
        BubbleShadowDrawable bubbleShadowDrawable = new BubbleShadowDrawable();
        if (selected) {
            bubbleShadowDrawable.setState(new int[]{android.R.attr.state_selected});
        }
        bubbleShadowDrawable.setArrowHeight(arrowHeight);
        Rect rect = new Rect();
        bubbleShadowDrawable.getPadding(rect);
        // The bubble's size is the avatar grid plus the drawable's own padding, which getPadding
        // just reported.
        bubbleShadowDrawable.setBounds(0, 0, rect.left + contentWidth + rect.right, rect.top + contentHeight + rect.bottom);
        // The bitmap is taller than the bubble by twice the dot radius plus the shadow offset,
        // which leaves room for the dot below it (21 px at density 2).
        Bitmap bitmap = Bitmap.createBitmap(rect.left + contentWidth + rect.right, rect.top + contentHeight + rect.bottom + (int) (dotRadius * 2 + shadowOffset), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int dotX = rect.left + contentWidth / 2;
        // The dot's centre sits horizontally in the middle of the content and vertically just
        // under the bubble's bottom padding.
        int dotY = rect.top + contentHeight + rect.bottom + (int) (dotRadius - shadowOffset);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(shadowOffset, BlurMaskFilter.Blur.NORMAL);
        Paint paint = new Paint(1);
        paint.setColor(-6710887);
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(blurMaskFilter);
        // First pass: a grey blurred circle drawn shifted down by shadowOffset as a shadow. The
        // translate is undone right after, so the later drawing is not shifted.
        canvas.translate(0.0f, shadowOffset);
        canvas.drawCircle(dotX, dotY, dotRadius, paint);
        canvas.translate(0.0f, -shadowOffset);
        paint.setMaskFilter(null);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        // A translucent black 1-pixel outline, then the fill in the caller's colour, are both
        // drawn at the unshifted dot position.
        paint.setColor(-1728053248);
        canvas.drawCircle(dotX, dotY, dotRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(dotX, dotY, dotRadius, paint);
        // The bubble is drawn after the dot and before the avatars, so the avatars end up on top
        // of it.
        bubbleShadowDrawable.draw(canvas);
        Paint avatarPaint = new Paint();
        avatarPaint.setAntiAlias(true);
        avatarPaint.setFilterBitmap(true);
        avatarPaint.setDither(true);
        int drawn = 0;
        // Avatars are placed in the order the collection yields them. refreshMarkers passes its
        // jids already sorted, so the layout stays the same for the same people.
        for (String jid : (Collection<String>) collection) {
            Contact contact = App.contactStore.getContact(jid);
            Bitmap avatar = contact.getAvatar(getResources().getDimensionPixelSize(R.dimen.small_avatar_size), getResources().getDimension(R.dimen.small_avatar_radius), true);
            // Falls back to the contact's default avatar when no sized avatar is returned.
            if (avatar == null) {
                avatar = contact.getDefaultAvatar();
            }
            Point cell = getGridCell(drawn, grid);
            Rect avatarRect = new Rect(rect.left + spacing, rect.top + spacing, (rect.left + spacing) + avatarSize, (rect.top + spacing) + avatarSize);
            // Each avatar is shifted by its cell times (spacing + avatarSize). At density 2, cell
            // (1,1) moves it 71 px right and 71 px down from the first slot.
            avatarRect.offset(cell.x * (spacing + avatarSize), cell.y * (spacing + avatarSize));
            canvas.drawBitmap(avatar, new Rect(0, 0, avatar.getWidth(), avatar.getHeight()), avatarRect, avatarPaint);
            drawn++;
            // With flowFlag 0 the loop stops after four avatars, matching the 2×2 grid. Any other
            // flowFlag stops after one.
            if (drawn >= 4 && flowFlag == 0 || flowFlag != 0) {
                break;
            }
        }
        // With more than four people, a white disc showing the total count is drawn over the
        // centre of the grid.
        if (collection.size() > 4) {
            float centerX = rect.left + contentWidth / 2;
            float centerY = rect.top + contentHeight / 2;
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(-1728053248);
            // The stroke settings just above are replaced by FILL and white before anything is
            // drawn, so only the filled disc appears.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-1);
            canvas.drawCircle(centerX, centerY, (float) (dotRadius * 2), paint);
            TextPaint textPaint = new TextPaint(1);
            textPaint.setTextSize(((float) (dotRadius * 2)) * 1.3f);
            textPaint.setColor(-16737844);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFakeBoldText(true);
            Rect textBounds = new Rect();
            String num = Integer.toString(collection.size());
            textPaint.getTextBounds(num, 0, num.length(), textBounds);
            // drawText takes a baseline, so half the measured text height is added to centreY to
            // centre the digits vertically. Example: 7 people draws "7".
            canvas.drawText(Integer.toString(collection.size()), centerX, centerY + textBounds.height() / 2, textPaint);
        }
        MarkerOptions markerOptions = new MarkerOptions();
        // The anchor is centred horizontally and lies dotRadius pixels above the bitmap's bottom
        // edge, in the dot area under the bubble.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5f, ((float) (bitmap.getHeight() - dotRadius)) / ((float) bitmap.getHeight()));
        return markerOptions;
    }

    static GoogleMapView2 getMapView(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2) {
        // Static accessors such as this one give other classes in the package access to private
        // fields and methods.
        return groupChatLiveLocationsActivity2.mapView;
    }

    private void setUpMap() {
        // The traffic layer defaults to off. The menu item is synced here only if
        // onCreateOptionsMenu already ran; otherwise that method syncs it from the map.
        boolean trafficEnabled = getSharedPreferences(lookupStrings[19], 0).getBoolean(lookupStrings[15], false);
        this.map.setTrafficEnabled(trafficEnabled);
        MenuItem menuItem = this.trafficMenuItem;
        if (menuItem != null) {
            menuItem.setChecked(trafficEnabled);
        }
        // The stored map type defaults to 1, GoogleMap's normal map type. onOptionsItemSelected
        // writes 1, 3 or 4.
        this.map.setMapType(getSharedPreferences(lookupStrings[17], 0).getInt(lookupStrings[13], 1));
        this.map.setIndoorEnabled(true);
        // The blue my-location layer is on, but the map's built-in button is off. The screen's own
        // my_location ImageView is wired up in onCreate.
        this.map.setMyLocationEnabled(true);
        this.map.getUiSettings().setCompassEnabled(true);
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        // Marker taps, camera changes and map taps are handled by separate listener objects, each
        // given this activity.
        this.map.setOnMarkerClickListener(new MarkerClickHandler(this));
        this.map.setOnCameraChangeListener(new ZoomChangeListener(this));
        this.map.setOnMapClickListener(new GroupChatMapClickListener(this));
        // Markers are clustered using the projection the map has at this point, before either
        // camera move below.
        refreshMarkers();
        // With no shared locations, the camera goes to the stored centre and zoom, falling back to
        // 37.389805, -122.08141 and 17.
        if (this.locationSharing.locations.isEmpty()) {
            SharedPreferences sharedPreferences = getSharedPreferences(lookupStrings[18], 0);
            this.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((double) sharedPreferences.getFloat(lookupStrings[14], 37.389805f), (double) sharedPreferences.getFloat(lookupStrings[12], -122.08141f))));
            // The stored zoom is reduced by 0.2.
            this.map.moveCamera(CameraUpdateFactory.zoomTo(sharedPreferences.getFloat(lookupStrings[16], 17.0f) - 0.2f));
            if (App.flowFlag == 0) {
                return;
            }
        }
        // Reached when there are locations, or when flowFlag is not zero.
        showAllLocations(false);
    }

    private void showAllLocations(boolean z) {
        int flowFlag = App.flowFlag;
        // Does nothing without a map or without locations.
        if (this.map != null && !this.locationSharing.locations.isEmpty()) {
            // The newLatLngBounds update with padding used below needs the map view to have a
            // size, so an unmeasured view defers the work to a global-layout listener.
            if (this.mapView.getWidth() <= 0 || this.mapView.getHeight() <= 0) {
                this.mapView.getViewTreeObserver().addOnGlobalLayoutListener(new GroupLocationsLayoutListener(this));
                return;
            }
            // The extremes start inverted, so the first location sets all four.
            double minLatitude = 90.0d;
            double maxLatitude = -90.0d;
            double minLongitude = 180.0d;
            double maxLongitude = -180.0d;
            for (MediaInfo2 mediaInfo2 : (ArrayList<MediaInfo2>) this.locationSharing.locations) {
                // weight is used as latitude and score as longitude, the same pairing
                // refreshMarkers uses to build a LatLng.
                minLatitude = Math.min(minLatitude, mediaInfo2.weight);
                maxLatitude = Math.max(maxLatitude, mediaInfo2.weight);
                minLongitude = Math.min(minLongitude, mediaInfo2.score);
                maxLongitude = Math.max(maxLongitude, mediaInfo2.score);
                if (flowFlag != 0) {
                    break;
                }
            }
            // Example: longitudes 179 and −179 span 358°. Mapped onto 0..360 they become 179 and
            // 181, a 2° box. LatLng wraps 181 back to −179, so the bounds cross the antimeridian.
            if (maxLongitude - minLongitude > 180.0d) {
                // Locations span the antimeridian: compare longitudes on 0..360
                Iterator it = this.locationSharing.locations.iterator();
                minLongitude = 360.0d;
                maxLongitude = 0.0d;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    MediaInfo2 location = (MediaInfo2) it.next();
                    minLongitude = Math.min(minLongitude, location.score < 0.0d ? location.score + 360.0d : location.score);
                    maxLongitude = Math.max(maxLongitude, location.score < 0.0d ? location.score + 360.0d : location.score);
                    if (flowFlag != 0) {
                        break;
                    }
                }
            }
            // For several locations the camera fits a bounding box; a single location is handled
            // further down.
            if (this.locationSharing.locations.size() > 1) {
                // The top edge is raised by a tenth of the latitude span (a span of 0.02° adds
                // 0.002°), which leaves room for the bubbles drawn above each marker's anchor.
                maxLatitude = (maxLatitude - minLatitude) / 10.0d + maxLatitude;
                if (z) {
                    // The box gets 64 dp of padding; the animated and instant branches otherwise
                    // match.
                    this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude, maxLongitude)), (int) (DisplayScale.getInstance().density * 64.0f)));
                    if (flowFlag == 0) {
                        return;
                    }
                }
                this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude, maxLongitude)), (int) (DisplayScale.getInstance().density * 64.0f)));
                if (flowFlag == 0) {
                    return;
                }
            }
            // A single location gives min equal to max, so the midpoint is that location and the
            // zoom is 17.
            if (z) {
                this.map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(new LatLng((minLatitude + maxLatitude) / 2.0d, (minLongitude + maxLongitude) / 2.0d)).zoom(17.0f).build()));
                if (flowFlag == 0) {
                    return;
                }
            }
            this.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((maxLatitude + minLatitude) / 2.0d, (maxLongitude + minLongitude) / 2.0d)));
            this.map.moveCamera(CameraUpdateFactory.zoomTo(17.0f));
        }
    }

    private void initMap() {
        // Runs only while map is null, so setUpMap runs at most once per instance once a map is
        // obtained.
        if (this.map == null) {
            this.map = this.mapView.getMap();
            GoogleMap googleMap = this.map;
            if (googleMap != null) {
                // If the map view has no map yet, map stays null, and the next onResume calls
                // initMap again.
                setUpMap();
            }
        }
    }

    static MediaInfo2 setFollowedLocation(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2, MediaInfo2 mediaInfo2) {
        groupChatLiveLocationsActivity2.followedLocation = mediaInfo2;
        return mediaInfo2;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    // Groups locations that are close on screen into shared markers
    private void refreshMarkers() {
        // When flowFlag is not zero, each loop in this method stops after its first item.
        int flowFlag = App.flowFlag;
        if (this.map != null) {
            int width = this.mapView.getWidth();
            int height = this.mapView.getHeight();
            // A view not yet measured has no usable projection, so the whole refresh is skipped
            // until it has a size.
            if (width != 0 && height != 0) {
                // Cached markers are hidden rather than removed. Only those that match a cell
                // below are shown again, and markerLocations is rebuilt from scratch.
                this.markerLocations.clear();
                for (Marker visible : (Collection<Marker>) this.markerCache.values()) {
                    visible.setVisible(false);
                    if (flowFlag != 0) {
                        break;
                    }
                }
                Projection projection = this.map.getProjection();
                // Clustering thresholds are 32 dp horizontally and 48 dp vertically (64 px and 96
                // px at density 2).
                float columnWidth = DisplayScale.getInstance().density * 32.0f;
                float rowHeight = DisplayScale.getInstance().density * 48.0f;
                ArrayList points = new ArrayList();
                for (MediaInfo2 mediaInfo2 : (ArrayList<MediaInfo2>) this.locationSharing.locations) {
                    // Each location is paired with its current screen point, so the clustering
                    // below works in pixels.
                    Point screenLocation = projection.toScreenLocation(new LatLng(mediaInfo2.weight, mediaInfo2.score));
                    points.add(new Pair(mediaInfo2, screenLocation));
                    if (flowFlag != 0) {
                        break;
                    }
                }
                // Points are swept from left to right.
                Collections.sort(points, new ScreenXComparator(this));
                ArrayList columns = new ArrayList();
                int columnX = Integer.MIN_VALUE;
                Iterator it = points.iterator();
                while (it.hasNext()) {
                    Pair pair = (Pair) it.next();
                    Log.i(((MediaInfo2) pair.first).label + " " + columnX + " " + ((Point) pair.second).x);
                    // A new column starts only when a point is more than columnWidth to the right
                    // of the column's first point. At 64 px, x = 100, 150, 170 gives {100, 150}
                    // and {170}. Starting from Integer.MIN_VALUE makes the first point always open
                    // a column.
                    if (((float) columnX) + columnWidth < ((float) ((Point) pair.second).x)) {
                        ArrayList column = new ArrayList();
                        column.add(pair);
                        columns.add(column);
                        columnX = ((Point) pair.second).x;
                        if (flowFlag != 0) {
                            ((ArrayList) columns.get(columns.size() - 1)).add(pair);
                        }
                    } else {
                        ((ArrayList) columns.get(columns.size() - 1)).add(pair);
                    }
                    if (flowFlag != 0) {
                        break;
                    }
                }
                ArrayList cells = new ArrayList();
                Iterator columnIterator = columns.iterator();
                while (columnIterator.hasNext()) {
                    ArrayList column = (ArrayList) columnIterator.next();
                    // Each column is split top to bottom in the same way, with a new cell starting
                    // when y passes the cell's first y by more than rowHeight.
                    Collections.sort(column, new ScreenYComparator(this));
                    int rowY = Integer.MIN_VALUE;
                    Iterator pairIterator = column.iterator();
                    while (pairIterator.hasNext()) {
                        Pair pair = (Pair) pairIterator.next();
                        if (((float) rowY) + rowHeight < ((float) ((Point) pair.second).y)) {
                            ArrayList cell = new ArrayList();
                            cell.add(pair);
                            cells.add(cell);
                            rowY = ((Point) pair.second).y;
                            if (flowFlag != 0) {
                                ((ArrayList) cells.get(cells.size() - 1)).add(pair);
                            }
                        } else {
                            ((ArrayList) cells.get(cells.size() - 1)).add(pair);
                        }
                        if (flowFlag != 0) {
                            break;
                        }
                    }
                    if (flowFlag != 0) {
                        break;
                    }
                }
                Iterator cellIterator = cells.iterator();
                while (cellIterator.hasNext()) {
                    ArrayList cell = (ArrayList) cellIterator.next();
                    // Each cell becomes one marker. It collects the people's ids, their locations,
                    // the sum of coordinates, whether any of them is selected, and the smallest
                    // durationMs.
                    long earliest = Long.MAX_VALUE;
                    ArrayList jids = new ArrayList();
                    ArrayList cellLocations = new ArrayList();
                    double latitudeSum = 0.0d;
                    double longitudeSum = 0.0d;
                    boolean selected = false;
                    Iterator pairIterator = cell.iterator();
                    while (pairIterator.hasNext()) {
                        Pair pair = (Pair) pairIterator.next();
                        MediaInfo2 mediaInfo2 = (MediaInfo2) pair.first;
                        latitudeSum += mediaInfo2.weight;
                        longitudeSum += mediaInfo2.score;
                        jids.add(mediaInfo2.label);
                        cellLocations.add(mediaInfo2);
                        if (this.locationSharing.selectedItems.contains(mediaInfo2)) {
                            selected = true;
                        }
                        if (mediaInfo2.durationMs < earliest) {
                            earliest = mediaInfo2.durationMs;
                        }
                        if (flowFlag != 0) {
                            break;
                        }
                    }
                    // Sorting the ids makes the key and the avatar order independent of screen
                    // order.
                    Collections.sort(jids);
                    String str = "";
                    Iterator jidIterator = jids.iterator();
                    while (jidIterator.hasNext()) {
                        str = str + " " + ((String) jidIterator.next());
                        if (flowFlag != 0) {
                            break;
                        }
                    }
                    // The smallest durationMs is compared as a millisecond time. If it is less
                    // than 30 minutes (1,800,000 ms) before now, the first colour is used,
                    // otherwise the second. Example: 10 minutes ago selects the first.
                    int color = earliest + 1800000L > System.currentTimeMillis() ? -1728001024 : -1718012980;
                    // The key joins the sorted ids, the colour and a selection suffix. A change in
                    // membership, colour or selection gives a new key and a new bitmap, while an
                    // unchanged cell reuses its marker.
                    String markerKey = str + " " + Integer.toString(color);
                    if (selected) {
                        markerKey = markerKey + lookupStrings[23];
                    }
                    // The marker sits at the mean coordinate of the cell. Example: two people at
                    // latitudes 10.0 and 10.2 give 10.1.
                    LatLng latLng = new LatLng(latitudeSum / ((double) cell.size()), longitudeSum / ((double) cell.size()));
                    // Cached markers are shown again and moved, and new ones are created with
                    // their bitmap and stored under the key.
                    Marker marker = (Marker) this.markerCache.get(markerKey);
                    if (marker == null) {
                        Log.i(lookupStrings[22] + markerKey);
                        marker = this.map.addMarker(createMarkerOptions(jids, selected, color).position(latLng));
                        this.markerCache.put(markerKey, marker);
                        if (flowFlag != 0) {
                            marker.setVisible(true);
                            marker.setPosition(latLng);
                        }
                    } else {
                        marker.setVisible(true);
                        marker.setPosition(latLng);
                    }
                    // Maps the marker to its cell's locations; getMarkers exposes this map.
                    this.markerLocations.put(marker, cellLocations);
                    if (flowFlag != 0) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    static float getZoomToFit(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2, float f) {
        return groupChatLiveLocationsActivity2.zoomToFit(f);
    }

    static MediaInfo2 getFollowedLocation(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2) {
        return groupChatLiveLocationsActivity2.followedLocation;
    }

    static void updateMarkers(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2) {
        groupChatLiveLocationsActivity2.refreshMarkers();
    }

    static float getLastZoom(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2) {
        return groupChatLiveLocationsActivity2.lastZoom;
    }

    static GoogleMap getMap(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2) {
        return groupChatLiveLocationsActivity2.map;
    }

    /**
     * Stores the zoom as lastZoom and returns it.
     */
    static float genericZoomFunc(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2, float f) {
        return groupChatLiveLocationsActivity2.lastZoom = f;
    }

    /**
     * Refits the camera to all locations, animated when z is true.
     */
    static void isFromFile(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2, boolean z) {
        groupChatLiveLocationsActivity2.showAllLocations(z);
    }

    private void showAllLocationsAnimated() {
        showAllLocations(true);
    }

    static void animateToAllLocations(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2) {
        groupChatLiveLocationsActivity2.showAllLocationsAnimated();
    }

    /**
     * Stores z in userMoved and returns it.
     */
    static boolean setLocalGuidToAppRelatedHashes(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2, boolean z) {
        groupChatLiveLocationsActivity2.userMoved = z;
        return z;
    }

    private void resumeMap() {
    }

    static ImageView getMyLocationButton(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2) {
        return groupChatLiveLocationsActivity2.myLocationButton;
    }

    static boolean isUserMoved(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2) {
        return groupChatLiveLocationsActivity2.userMoved;
    }

    static HashMap getMarkers(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2) {
        return groupChatLiveLocationsActivity2.markerLocations;
    }

    static LocationSharingBase getPeople(GroupChatLiveLocationsActivity2 groupChatLiveLocationsActivity2) {
        return groupChatLiveLocationsActivity2.locationSharing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(lookupStrings[21]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.groupchat_live_locations);
        // The chat is named by a string extra on the launching intent; its contact supplies the
        // action-bar title.
        Contact contact = ContactManager2.resolveContact(getIntent().getStringExtra(lookupStrings[20]));
        getSupportActionBar().setTitle(TextFormatter.format(contact.getDisplayName(this), this));
        // Attaching here is paired with detach in onDestroy and pause/resume in the matching
        // lifecycle calls.
        this.locationSharing.attach(this);
        // Initializes the Maps library before the map view is created and before any factory such
        // as BitmapDescriptorFactory is used.
        MapsInitializer.initialize(this);
        GoogleMapOptions options = new GoogleMapOptions().mapType(1);
        this.mapView = new GoogleMapView2(this, options.zoomControlsEnabled(false).zoomGesturesEnabled(true).compassEnabled(true).rotateGesturesEnabled(true).tiltGesturesEnabled(true)) {
            @Override
            public void onLocationModeChanged(int mode) {
                // Every mode change counts as a user move. Mode 0 shows the tilt-compass icon, 1
                // the active my-location icon, 2 the plain my-location icon, and any other mode
                // leaves the icon unchanged when flowFlag is 0.
                int flowFlag = App.flowFlag;
                GroupChatLiveLocationsActivity2.setLocalGuidToAppRelatedHashes(GroupChatLiveLocationsActivity2.this, true);
                switch (mode) {
                    case 0:
                        GroupChatLiveLocationsActivity2.getMyLocationButton(GroupChatLiveLocationsActivity2.this).setImageResource(R.drawable.btn_compass_mode_tilt);
                        if (flowFlag != 0) {
                            break;
                        }
                        return;
                    case 1:
                        break;
                    case 2:
                        GroupChatLiveLocationsActivity2.getMyLocationButton(GroupChatLiveLocationsActivity2.this).setImageResource(R.drawable.btn_myl);
                        return;
                    default:
                        return;
                }
                GroupChatLiveLocationsActivity2.getMyLocationButton(GroupChatLiveLocationsActivity2.this).setImageResource(R.drawable.btn_myl_active);
                if (flowFlag == 0) {
                    return;
                }
                GroupChatLiveLocationsActivity2.getMyLocationButton(GroupChatLiveLocationsActivity2.this).setImageResource(R.drawable.btn_myl);
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent motionEvent) {
                // Any touch on the map marks a user move and stops following a location before the
                // event is passed on as usual.
                GroupChatLiveLocationsActivity2.setLocalGuidToAppRelatedHashes(GroupChatLiveLocationsActivity2.this, true);
                GroupChatLiveLocationsActivity2.setFollowedLocation(GroupChatLiveLocationsActivity2.this, null);
                return super.dispatchTouchEvent(motionEvent);
            }
        };
        ((ViewGroup) findViewById(R.id.map_holder)).addView(this.mapView);
        // The map view receives the saved state so it can restore itself; the same view is given
        // onResume, onPause, onLowMemory, onSaveInstanceState and onDestroy below.
        this.mapView.onCreate(savedInstanceState);
        // The map may not be ready yet; in that case onResume tries again.
        initMap();
        this.myLocationButton = (ImageView) findViewById(R.id.my_location);
        this.myLocationButton.setOnClickListener(new LiveLocationsRefreshClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map_layers, menu);
        // Whichever runs second, this method or setUpMap, sets the traffic checkbox from the map.
        this.trafficMenuItem = menu.findItem(R.id.map_traffic);
        MenuItem menuItem = this.trafficMenuItem;
        if (!(menuItem == null || this.map == null)) {
            menuItem.setChecked(this.map.isTrafficEnabled());
        }
        // Only when App.releaseMode is 3 is the activity passed to
        // TruncationHelper.processRootView.
        if (App.releaseMode == 3) {
            TruncationHelper.processRootView(this, false);
        }
        return true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.mapView.onSaveInstanceState(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mapView.onDestroy();
        this.locationSharing.detach();
        if (this.map != null) {
            // The camera target and zoom are stored only if a map was ever obtained; commit writes
            // them synchronously before the method returns.
            SharedPreferences.Editor edit = getSharedPreferences(lookupStrings[10], 0).edit();
            CameraPosition cameraPosition = this.map.getCameraPosition();
            edit.putFloat(lookupStrings[8], (float) cameraPosition.target.latitude);
            edit.putFloat(lookupStrings[9], (float) cameraPosition.target.longitude);
            edit.putFloat(lookupStrings[11], cameraPosition.zoom);
            edit.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view's sensors are stopped here and restarted in onResume.
        this.mapView.onPause();
        this.mapView.stopSensors();
        this.locationSharing.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mapView.onResume();
        this.mapView.startSensors();
        this.locationSharing.resume();
        // initMap runs again in case the map was not ready at onCreate.
        initMap();
        resumeMap();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean z = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.map_traffic:
                boolean isTrafficEnabled = this.map.isTrafficEnabled();
                // XOR with true negates, so each tap flips the traffic layer, its checkbox and the
                // stored flag together.
                boolean trafficEnabled = isTrafficEnabled ^ true;
                this.map.setTrafficEnabled(trafficEnabled);
                this.trafficMenuItem.setChecked(trafficEnabled);
                getSharedPreferences(lookupStrings[6], 0).edit().putBoolean(lookupStrings[5], trafficEnabled).commit();
                break;
            case R.id.map_type_normal:
                this.map.setMapType(1);
                getSharedPreferences(lookupStrings[3], 0).edit().putInt(lookupStrings[2], 1).commit();
                break;
            case R.id.map_type_satellite:
                // Type 4 is GoogleMap's hybrid type (satellite imagery with labels); normal uses 1
                // and terrain 3, and each choice is stored immediately.
                this.map.setMapType(4);
                getSharedPreferences(lookupStrings[0], 0).edit().putInt(lookupStrings[7], 4).commit();
                break;
            case R.id.map_type_terrain:
                this.map.setMapType(3);
                getSharedPreferences(lookupStrings[1], 0).edit().putInt(lookupStrings[4], 3).commit();
                break;
            default:
                // Returning false leaves unhandled items to the default handling.
                return false;
        }
        return z;
    }
}
