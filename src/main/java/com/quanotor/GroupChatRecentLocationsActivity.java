/*
 * Shows the recent shared locations of one group chat as balloon stacks on a Google Maps MapView,
 * with prev/next/locate-me buttons that step through them. onCreate reads the chat jid from the
 * launching intent, loads that chat's location Packets from App.messageSender, sorts them, fits
 * the map around them, builds the clusters and registers an observer that onDestroy removes again.
 * rebuildClusters groups the points into grid cells sized from the current zoom, and onMapChanged
 * reruns it whenever the zoom changes. currentIndex is the shared cursor that
 * focusSelectedLocation centres on, with -1 meaning the user's own position. The static accessors
 * let outside objects that hold the activity read and change this state.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;
import com.lanvedor.util.TruncationHelper;
import com.quanotor.protocol.Packet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GroupChatRecentLocationsActivity extends
        MapActivity implements MapPointListener {
    /**
     * Filled once by the static initializer: slot 2 is the system service name for the layout
     * inflater, slot 4 a method name looked up by reflection, slot 6 the intent extra key for the
     * chat jid, and slots 0, 1, 3 and 5 are log messages.
     */
    private static final String[] lookupStrings;
    private Contact contactInfo;

    private String chatJid;
    /**
     * Starts at -1, a value the map never reports, so the first onMapChanged call always counts as
     * a zoom change and rebuilds the clusters.
     */
    private int zoomLevel = -1;

    /**
     * Replaced in onCreate by the chat's messages sorted with LatitudeComparator; currentIndex
     * indexes into this list.
     */
    private ArrayList locations = new ArrayList();
    /**
     * Root views that rebuildClusters added to the map, kept so that the next rebuild can remove
     * them before it adds new ones.
     */
    private ArrayList clusterViews = new ArrayList();

    private RecentLocationsOverlay recentOverlay;
    
    private GoogleMapView mapView;
    private MyLocationOverlay myLocationOverlay;
    private TextView statusText;
    /**
     * Either -1 for the user's own location or a position in locations; onCreate sets it to
     * locations.size() - 1.
     */
    private int currentIndex;
    private View.OnLongClickListener longClickListener;
    /**
     * Static accessors give private fields and methods to callers that hold an activity reference
     * instead of being the instance.
     */
    static String getChatJid(GroupChatRecentLocationsActivity activity) {
        return activity.chatJid;
    }

    static Contact getContactInfo(GroupChatRecentLocationsActivity activity) {
        return activity.contactInfo;
    }

    static void setContactInfo(GroupChatRecentLocationsActivity activity, Contact contact) {
        activity.contactInfo = contact;
    }

    static ArrayList getLocations(GroupChatRecentLocationsActivity activity) {
        return activity.locations;
    }

    static GoogleMapView getMapView(GroupChatRecentLocationsActivity activity) {
        return activity.mapView;
    }

    static MyLocationOverlay getMyLocationOverlay(GroupChatRecentLocationsActivity activity) {
        return activity.myLocationOverlay;
    }

    static RecentLocationsOverlay getRecentOverlay(GroupChatRecentLocationsActivity activity) {
        return activity.recentOverlay;
    }

    static TextView getStatusText(GroupChatRecentLocationsActivity activity) {
        return activity.statusText;
    }

    static int getCurrentIndex(GroupChatRecentLocationsActivity activity) {
        return activity.currentIndex;
    }

    static void setCurrentIndex(GroupChatRecentLocationsActivity activity, int index) {
        activity.currentIndex = index;
    }

    static void incrementIndex(GroupChatRecentLocationsActivity activity) {
        activity.currentIndex++;
    }

    static void decrementIndex(GroupChatRecentLocationsActivity activity) {
        activity.currentIndex--;
    }

    static Packet findLocationByJid(GroupChatRecentLocationsActivity activity, String jid) {
        return activity.findLocationByJid(jid);
    }

    static void focusSelectedLocationFor(GroupChatRecentLocationsActivity activity) {
        activity.focusSelectedLocation();
    }

    static void rebuildClusters(GroupChatRecentLocationsActivity activity) {
        activity.rebuildClusters();
    }

    /**
     * Linear scan that returns the first Packet whose recipient equals jid, or null if there is
     * none; jid must not be null because equals is called on it.
     */
    private Packet findLocationByJid(String jid) {
        int debug = App.debugFlag;
        for (Packet o : (ArrayList<Packet>) locations) {
            if (jid.equals(o.recipient)) {
                return o;
            }

            if (debug != 0)
                break;
        }
        return null;
    }

    private void focusSelectedLocation() {
        // Own location requested but no fix yet: fall back to the first stored location so the map
        // still has a target.
        if (currentIndex == -1 && myLocationOverlay.getMyLocation() == null) {
            currentIndex = 0;
        }

        if (currentIndex == -1) {
            mapView.getController().animateTo(myLocationOverlay.getMyLocation());
            mapView.getController().setZoom(17);
            statusText.setText(getString(R.string.my_location));

            if (App.debugFlag == 0)
                return;
        }

        // Indexes at or past the end are ignored; for currentIndex 2 of 5 locations the status
        // reads "3 of 5".
        if (currentIndex < locations.size()) {
            Packet location = (Packet) locations.get(currentIndex);
            // Degrees become integer microdegrees for GeoPoint, e.g. 51.5074 * 1E6 = 51507400,
            // with the fraction truncated.
            GeoPoint loc = new GeoPoint((int) (location.latitude * 1E6),
                    (int) (location.longitude * 1E6));
            mapView.getController().animateTo(loc);
            mapView.getController().setZoom(17);
            statusText.setText(getString(R.string.location_i_of_n, currentIndex + 1,
                    locations.size()));
        }
    }

    /**
     * Fills one contact_map_balloon view with the sender's display name, the message time and the
     * avatar. It tags the view with the recipient jid, the same key that findLocationByJid matches
     * on.
     */
    private void bindBalloon(
            View balloon,
            Packet location) {
        Contact user = App.contactStore.getContact(location.recipient);
        ((TextView) balloon.findViewById(R.id.info)).setText(user
                .getDisplayName(this));
        ((TextView) balloon.findViewById(R.id.descr)).setText(DateFormatter
                .getTimeOnly(this, App.getSortKey(location)));

        ImageView iv = (ImageView) balloon.findViewById(R.id.thumb);

        // The avatar is requested at the small_avatar_size / small_avatar_radius dimensions; when
        // none comes back the contact's placeholder resource is shown.
        Bitmap avatar = user.getAvatar(
                getResources().getDimensionPixelSize(R.dimen.small_avatar_size),
                getResources().getDimension(R.dimen.small_avatar_radius), true);
        if (avatar != null) {
            iv.setImageBitmap(avatar);
            if (App.debugFlag != 0) {
                iv.setImageResource(user.getPlaceholderRes());
            }
        } else {
            iv.setImageResource(user.getPlaceholderRes());
        }

        balloon.setTag(location.recipient);
    }

    /**
     * Clears the old cluster views, puts every location into a grid cell whose size follows the
     * zoom level, then adds one vertical stack of balloons per cell, anchored at the average
     * position of its members.
     */
    private void rebuildClusters() {
        int debug = App.debugFlag;
        for (View view : (ArrayList<View>) clusterViews) {
            mapView.removeView(view);

            if (debug != 0)
                break;
        }

        // a tenth of the smaller side of the map, in screen pixels
        int tileSizeInPx = Math.min(mapView.getWidth(), mapView.getHeight()) / 10;

        // now convert pixels to degrees
        // this is only approximate, is does not take the Mercator projection
        // into account
        final double min_longitude_diff = 2 * 180 * tileSizeInPx /
                (Math.pow(2, mapView.getZoomLevel()) * 256.0 / 2.0);
        // The longitude cell is 360 * tile / (2^zoom * 128) degrees: tile 108 px at zoom 10 gives
        // 38880 / 131072 ≈ 0.2966°, and latitude cells are half that, ≈ 0.1483°.
        final double min_latitude_diff = min_longitude_diff / 2;

        // Maps a cell key to the list of Packets in that cell; a list is created the first time a
        // key is seen.
        HashMap points = new HashMap();
        Point screenPoint = new Point();

        for (Packet o : (ArrayList<Packet>) locations) {
            // find the all points near location
            double longitude = o.longitude;
            double latitude = o.latitude;

            GeoPoint ePoint = new GeoPoint((int) (o.latitude * 1E6),
                    (int) (o.longitude * 1E6));

            mapView.getProjection().toPixels(ePoint, screenPoint);

            // Adding 180 and 90 keeps both values non-negative, so the int cast always rounds down
            // to a cell index. For example longitude 13.40 gives 193.40 / 0.2966 ≈ 652 and
            // latitude 52.52 gives 142.52 / 0.1483 ≈ 961, so the key is "652 961".
            String key = (int) ((longitude + 180.0) / min_longitude_diff) + " "
                    + (int) ((latitude + 90.0) / min_latitude_diff);
            if (!points.containsKey(key))
                points.put(key, new ArrayList());

            ArrayList cluster = (ArrayList) points.get(key);
            cluster.add(o);

            if (debug != 0)
                break;
        }

        // HashMap iteration order is not defined, so the clusters are sorted with
        // RecentLocationsComparator to fix the order in which their views are added to the map.
        ArrayList clusters = new ArrayList(points.values());

        Collections.sort(clusters, new RecentLocationsComparator(this));

        for (ArrayList cluster : (ArrayList<ArrayList>) clusters) {
            // root
            LinearLayout clusterRoot = new LinearLayout(this);
            clusterRoot.setOrientation(LinearLayout.HORIZONTAL);
            // 7 dp of bottom padding, converted to pixels with the display density.
            clusterRoot.setPadding(0, 0, 0, (int) (7.0f * DisplayScale.getInstance().density));

            // stack of balloons
            LinearLayout clusterBody = new LinearLayout(this);
            clusterBody.setOrientation(LinearLayout.VERTICAL);
            clusterRoot.addView(clusterBody);

            // allow the children to be inflated
            LayoutInflater inflater = (LayoutInflater) getSystemService(lookupStrings[2]);

            // hook up a balloon as the background of this viewgroup
            BubbleShadowDrawable d = new BubbleShadowDrawable();
            // BubbleShadowDrawable draws the balloon background behind the whole stack, with a 12
            // dp arrow.
            d.setArrowHeight((int) (12.0f * DisplayScale.getInstance().density));
            clusterBody.setBackgroundDrawable(d);

            double longitude = 0;
            double latitude = 0;

            for (Packet o : (ArrayList<Packet>) cluster) {
                // Each member gets its own clickable balloon, and all balloons share the one
                // long-click listener created in onCreate.
                View view = ViewInflater.inflate(inflater, R.layout.contact_map_balloon, null);
                view.setClickable(true);
                view.setBackgroundResource(R.drawable.selector_orange_gradient);
                bindBalloon(view, o);
                clusterBody.addView(view);

                view.setOnLongClickListener(longClickListener);

                latitude += o.latitude;
                longitude += o.longitude;

                if (debug != 0)
                    break;
            }

            // The anchor is the mean of the members' coordinates, e.g. latitudes 10 and 12 give 11
            // → 11000000. cluster.size() is never zero because a list only exists once a point has
            // been added to it.
            GeoPoint loc = new GeoPoint((int) (latitude / cluster.size() * 1E6),
                    (int) (longitude / cluster.size() * 1E6));

            // wrap_content to completely wrap the list of balloons
            mapView.addView(clusterRoot, new MapView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    loc,
                    MapView.LayoutParams.BOTTOM_CENTER));

            // Recorded so that the next rebuild removes this view.
            clusterViews.add(clusterRoot);

            if (debug != 0)
                break;
        }
    }

    @Override
    public void onMapChanged(GeoPoint center, int curLatitudeSpan, int curLongitudeSpan) {
        // Only a zoom change rebuilds, because cell sizes depend on zoom alone; panning moves the
        // existing views with their GeoPoint anchors.
        if (zoomLevel != mapView.getZoomLevel()) {
            zoomLevel = mapView.getZoomLevel();
            rebuildClusters();
        }
    }

    /**
     * Observer added to App.messageSender at the end of onCreate and removed in onDestroy.
     */
    private final ChatEventAdapter listener = new GroupLocationsMessageListener(this);

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int debug = App.debugFlag;
        
        // Request 10, on success with a data URI, adds an anonymous contact for contactInfo, and
        // otherwise refreshes contactInfo; request 11 refreshes contactInfo on RESULT_OK; other
        // outcomes are logged.
        switch (requestCode) {
            default:
                break;

            case 10:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        App.contactStore.addAnonymousContact(
                                data.getData(),
                                contactInfo);

                        if (debug == 0)
                            break;
                    }

                    App.contactStore.refreshContact(contactInfo);

                    if (debug == 0)
                        break;
                }

                Log.i(lookupStrings[1]);
                if (debug == 0)
                    break;

            case 11:
                if (resultCode == RESULT_OK) {
                    App.contactStore.refreshContact(contactInfo);

                    if (debug == 0)
                        break;
                }

                Log.i(lookupStrings[0]);

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int debug = App.debugFlag;
        Log.i(lookupStrings[5]);
        // Runs before super.onCreate and before the layout is set up by setupToolbarContent, which
        // must come before any findViewById call below.
        ViewInflater.applyWindow(getWindow());

        super.onCreate(savedInstanceState);


        DialogToastActivity.setupToolbarContent(this, R.layout.groupchat_recent_locations);
        
        // The chat jid comes from the intent extra named by lookupStrings[6]; the resolved contact
        // supplies the toolbar title.
        chatJid = getIntent().getStringExtra(lookupStrings[6]);
        Contact c = ContactManager2.resolveContact(chatJid);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(TextFormatter.format(c.getDisplayName(this), this));
        
        // The toolbar menu is filled by calling onCreateOptionsMenu directly, and its clicks go to
        // RecentLocationsMenuClickListener.
        onCreateOptionsMenu(toolbar.getMenu());
        toolbar.setOnMenuItemClickListener(new RecentLocationsMenuClickListener(
                this));
        
        mapView = (GoogleMapView) findViewById(R.id.map_view);
        mapView.setMapListener(this);
        mapView.setBuiltInZoomControls(true);
        
        statusText = (TextView) findViewById(R.id.status);

        myLocationOverlay = new AccuracyLocationOverlay(this, mapView);
        mapView.getOverlays().add(myLocationOverlay);

        locations = App.messageSender.getMessages(chatJid);
        Collections.sort(locations, new LatitudeComparator(this));

        longClickListener = new LocationLongClickListener2(this);
        
        // Extremes start inverted so that the first point sets all four bounds; with no points,
        // min and max cancel out and the centre becomes (0, 0).
        double minLatitude = 90.0;
        double maxLatitude = -90.0;
        double minLongitude = 180.0;
        double maxLongitude = -180.0;

        for (Packet o : (ArrayList<Packet>) locations) {
            minLatitude = Math.min(minLatitude, o.latitude);
            maxLatitude = Math.max(maxLatitude, o.latitude);
            minLongitude = Math.min(minLongitude, o.longitude);
            maxLongitude = Math.max(maxLongitude, o.longitude);

            if (debug != 0)
                break;
        }

        // center the map to the center of all points
        GeoPoint center = new GeoPoint(
                (int) ((minLatitude + maxLatitude) * 1E6 / 2),
                (int) ((minLongitude + maxLongitude) * 1E6 / 2));
        // Centre of the bounding box: latitudes 10 to 20 give 15 → 15000000 microdegrees.
        mapView.getController().setCenter(center);

        // The spans get 30% margin so edge points stay off the border: a 10° range becomes 13° →
        // 13000000.
        int latitudeSpan = (int) ((maxLatitude - minLatitude) * 1.3 * 1E6);
        int longitudeSpan = (int) ((maxLongitude - minLongitude) * 1.3 * 1E6);

        // Zero or one point gives a zero or negative span, so a fixed street-level zoom of 17 is
        // used instead.
        if (locations.size() <= 1) {
            mapView.getController().setZoom(17);

            if (debug != 0)
                mapView.getController().zoomToSpan(latitudeSpan, longitudeSpan);
        } else {
            mapView.getController().zoomToSpan(latitudeSpan, longitudeSpan);
        }

        rebuildClusters();

        // Starts at the last element of the sorted list; with no locations this is -1, which
        // focusSelectedLocation treats as the own location.
        currentIndex = locations.size() - 1;

        recentOverlay = new RecentLocationsOverlay(this);
        // The overlay is refreshed once before it is added to the map.
        recentOverlay.refresh();
        mapView.getOverlays().add(recentOverlay);

        findViewById(R.id.prev_btn).setOnClickListener(new LocationsClickListener(this));
        findViewById(R.id.next_btn).setOnClickListener(new LocationCycleClickListener(this));
        findViewById(R.id.locate_me).setOnClickListener(new RecenterClickListener(this));
        
        View zoomControls = null;
        Method getZoomButtonsController = null;
        
        try {
            // Looks up a public no-argument method, named by lookupStrings[4], on the runtime map
            // view class; when it is absent, or invoking it fails or returns null, the zoom
            // controls are simply left unpadded.
            getZoomButtonsController = mapView.getClass().getMethod(lookupStrings[4]);
        } catch (NoSuchMethodException e) {}
        
        if (getZoomButtonsController != null) {
            ZoomButtonsController zbc = null;
            
            try {
                zbc = (ZoomButtonsController) getZoomButtonsController.invoke(mapView);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        
            if (zbc != null) {
                zoomControls = zbc.getZoomControls();
            }
        }
        
        if (zoomControls != null) {
            // Lifts the built-in zoom controls by 48 dp.
            zoomControls.setPadding(0, 0, 0, (int)(48 * DisplayScale.getInstance().density));
        }

        App.messageSender.addObserver(listener);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            default:
                dialog = null;
                break;

            case 0:
                ArrayList<String> actions = new ArrayList<String>();

                actions.add(getString(R.string.message_contact_name, contactInfo.getDisplayName(this)));
                actions.add(getString(R.string.call_contact_name, contactInfo.getDisplayName(this)));

                // Contacts with a jid get the view-contact entry; contacts without one get the add
                // entries instead.
                if (contactInfo.jid != null) {
                    actions.add(getString(R.string.view_contact_name,
                            contactInfo.getDisplayName(this)));
                    
                    if (App.debugFlag != 0) {
                        actions.add(getString(R.string.add_contact));
                        actions.add(getString(R.string.add_exist));
                    }
                } else {
                    actions.add(getString(R.string.add_contact));
                    actions.add(getString(R.string.add_exist));
                }

                CharSequence[] labels = new CharSequence[actions.size()];
                actions.toArray(labels);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setItems(labels, new ContactDialogClickListener(this));
                dialog = builder.create();
                // Must be requested before the dialog is shown to drop its title bar.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the same id that onOptionsItemSelected handles by toggling satellite mode;
        // it is always shown as an action.
        MenuItem mapTypeItem = menu.add(
                0, 0, 0,
                R.string.map_type)
                .setIcon(R.drawable.button_layers);
        
        MenuItemCompat.setShowAsAction(mapTypeItem,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        if (App.releaseChannel == 3) {
            TruncationHelper.installLayoutFactory(this);
        }
        
        return true;
    }

    @Override
    public void onDestroy() {
        Log.i(lookupStrings[3]);

        super.onDestroy();

        App.messageSender.removeObserver(listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            default:
                handled = super.onOptionsItemSelected(item);
                break;

            // Home/up closes the activity.
            case android.R.id.home:
                finish();

                handled = true;
                break;

            case 0:
                mapView.setSatellite(!mapView.isSatellite());
                handled = true;
                break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates run only while the activity is in the foreground and resume in
        // onResume.
        myLocationOverlay.disableMyLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        myLocationOverlay.enableMyLocation();
    }

    // decodes the log and lookup strings
    static {
        // Fills all seven slots in order 0 to 6: each string is XORed character by character with
        // a key that cycles through five values by position modulo 5, then passed through
        // ApplyYou.
        String[] strings = new String[7];
        String encoded = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 108;
                        break;
                    case 1:
                        key = 70;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 61;
                        break;
                    default:
                        key = 15;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            // State -1 writes slot 0, and each later state writes the next slot and advances;
            // state 5 writes slot 6 and leaves the loop.
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    encoded = "";
                    index = 2;
                    state = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    encoded = "";
                    index = 3;
                    state = 2;
                    continue;
                case 2:
                    strings[index] = decoded;
                    encoded = "";
                    index = 4;
                    state = 3;
                    continue;
                case 3:
                    strings[index] = decoded;
                    index = 5;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    strings[index] = decoded;
                    index = 6;
                    encoded = "";
                    state = 5;
                    continue;
                case 5:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    encoded = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
        lookupStrings = strings;
    }
}
