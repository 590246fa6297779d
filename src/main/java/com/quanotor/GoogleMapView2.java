/*
 * Adds a compass-following and location-tracking camera to a map view. A mode field holds one of
 * three states, and a rotation-vector sensor listener is registered through startSensors and
 * removed through stopSensors. The package-level static accessors let helper objects built with
 * this view, such as its sensor listener and delayed reset task, read and write the orientation
 * arrays, bearing, tilt and mode. setLocationMode animates the camera for the requested mode,
 * resetLocationMode cycles the modes, and any touch drops the mode back to none. startSensors must
 * run before compass mode can be entered, because it is the only place hasRotationSensor is set.
 */
package com.quanotor;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

@TargetApi(Build.VERSION_CODES.FROYO) 
public class GoogleMapView2 extends MapView {
	/**
	 * Mode values; with App.debugFlag 0, resetLocationMode cycles none to track, track to compass
	 * and compass back to track.
	 */
	private static final int LOCATION_MODE_COMPASS = 0;
	private static final int LOCATION_MODE_TRACK_LOC = 1;
	private static final int LOCATION_MODE_NONE = 2;

	/**
	 * Starts in none, so the first resetLocationMode call goes to tracking.
	 */
	private int locationMode = LOCATION_MODE_NONE;
	/**
	 * Written through setBearing and setTilt, and read when compass mode builds its camera
	 * position.
	 */
	private float bearing, tilt;
	
	public GoogleMapView2(Context context) {
		super(context);
		initSensors(context);
	}

	public GoogleMapView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSensors(context);
	}

	public GoogleMapView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSensors(context);
	}

	public GoogleMapView2(Context context, GoogleMapOptions options) {
		super(context, options);
		initSensors(context);
	}


	/**
	 * Service keys read by initSensors: SD[1] for the sensor manager and SD[0] for the window
	 * manager.
	 */
	private static final String[] SD = { decode(""), decode("") };
	/**
	 * Sixteen entries fit the 4x4 form that SensorManager's rotation-matrix methods accept;
	 * gravity and geomagnetic each hold one x, y, z reading.
	 */
	private float[] rotationMatrix = new float[16];
	private float[] gravity = new float[3];
	private float[] geomagnetic = new float[3];
	private SensorManager sensorManager;
	private Display display;
	/**
	 * Zoom captured on entering compass mode; that mode's camera uses at least 15 even if this is
	 * lower.
	 */
	private float savedZoom;
	/**
	 * Starts at 0, so the first smoothHeading call sees a very large gap and uses rate 1.
	 */
	private long lastUpdateTime;

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 59;
				break;
			}
			cs[i] = (char) (key ^ cs[i]);
		}
		return jo.yousef.whatsapp.yo.ApplyYou(new String(cs).intern());
	}

	// Eases the heading from end toward start over 400 ms, wrapping around 360 degrees.
	private float smoothHeading(float start, float end) {
	    int debugFlag = App.debugFlag;
	    float rate = 1f;
	    long currentTime = System.currentTimeMillis();
	    // Example: 200 ms since the previous call gives rate 0.5, so start 100 and end 80 yield
	    // (100 - 80) * 0.5 + 80 = 90.
	    float time = (currentTime - lastUpdateTime)/400f;
	    if(time > 1f) rate = 1f;
	    else rate = time;
	    
	    // Updated on every call, so rate measures the gap between consecutive calls, not the time
	    // since easing began.
	    lastUpdateTime = currentTime;
	    
	    if (Math.abs(start - end) < 180f) {
	        // With debugFlag 0, a direct gap above 60 degrees jumps straight to start instead of
	        // easing.
	        if (Math.abs(start - end) > 60f && debugFlag == 0) {
	            return start;
	        }
	        float smoothed = (start - end) * rate + end;
	        if (debugFlag == 0) {
	            return smoothed;
	        }
	    }
	    // The gap is 180 degrees or more, so the short way crosses 0/360; if that short way still
	    // exceeds 60 degrees the result is start.
	    if (360D - Math.abs(start - end) > 60D && debugFlag == 0) {
	        return start;
	    }
	    if (!(end > start)) {
	        // Moves downward from end through 0. Example: start 350, end 10, rate 0.5 gives (10 -
	        // 0.5 * 20 + 360) % 360 = 0.
	        return (end - rate * ((360f - start + end) % 360f) + 360f) % 360f;
	    }
	    // Moves upward from end through 360. Example: start 10, end 350, rate 0.5 gives (20 * 0.5
	    // + 350 + 360) % 360 = 0.
	    float wrapped = ((360f + start - end) % 360f * rate + end + 360f) % 360f;
	    if (debugFlag != 0) {
	        return (end - rate * ((360f - start + end) % 360f) + 360f) % 360f;
	    }
	    return wrapped;
	}

	/**
	 * One instance per view, so stopSensors unregisters the same listener that startSensors
	 * registered.
	 */
	private SensorEventListener sensorListener = new CompassSensorListener(this);
	/**
	 * Stays false until startSensors finds a rotation-vector sensor; while false, setLocationMode
	 * ignores compass requests.
	 */
	private boolean hasRotationSensor;

	
	/**
	 * Package-level static accessors let helper classes constructed with this view reach its
	 * private state.
	 */
	static float[] getRotationMatrix(GoogleMapView2 view) {
		return view.rotationMatrix;
	}

	static float[] getGravity(GoogleMapView2 view) {
		return view.gravity;
	}

	static float[] getGeomagnetic(GoogleMapView2 view) {
		return view.geomagnetic;
	}

	static Display getDisplay(GoogleMapView2 view) {
		return view.display;
	}

	static float getBearing(GoogleMapView2 view) {
		return view.bearing;
	}

	static void setBearing(GoogleMapView2 view, float bearing) {
		view.bearing = bearing;
	}

	static float getTilt(GoogleMapView2 view) {
		return view.tilt;
	}

	static void setTilt(GoogleMapView2 view, float tilt) {
		view.tilt = tilt;
	}

	static float getSavedZoom(GoogleMapView2 view) {
		return view.savedZoom;
	}

	static int getMode(GoogleMapView2 view) {
		return view.locationMode;
	}

	static void setMode(GoogleMapView2 view, int mode) {
		view.locationMode = mode;
	}

	static float smoothHeadingOf(GoogleMapView2 view, float start, float end) {
		return view.smoothHeading(start, end);
	}

	/**
	 * Example: clamp(80, 0, 67.5) gives 67.5, and clamp(-5, 0, 67.5) gives 0.
	 */
	public static float clamp(float value, float low, float high) {
		return Math.max(Math.min(value, high), low);
	}

	public void startSensors() {
	    if (sensorManager != null) {
	        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
	        // Re-evaluated on each call, so a device without the sensor leaves compass mode
	        // unreachable.
	        hasRotationSensor = (sensor != null);
	        if (sensor != null) {
	            // The last argument is a sampling period in microseconds: 16000 µs asks for
	            // roughly 62 readings a second.
	            sensorManager.registerListener(sensorListener, sensor, 16000);
	        }
	    }
	}

	/**
	 * Spherical destination formula: travels distance metres from start along bearing (degrees
	 * clockwise from north) on a sphere of radius 6378137 m.
	 */
	public static LatLng destinationPoint(LatLng start, double distance,
			double bearing) {
		// Angular distance in radians; 50 m becomes about 7.84e-6 rad.
		double DIV = distance / 6378137f;
		double br = Math.toRadians(bearing);
		double st_lat = Math.toRadians(start.latitude);
		double st_lon = Math.toRadians(start.longitude);
		double cdiv = Math.cos(DIV);
		double sdiv = Math.sin(DIV);
		double slat = Math.sin(st_lat);
		double clat = Math.cos(st_lat);
		// Sine of the destination latitude; Math.asin converts it back in the LatLng below.
		double sin1 = cdiv * slat + sdiv * clat * Math.cos(br);
		double y = sdiv * clat * Math.sin(br);
		double x = cdiv - slat * sin1;
		// Longitude change, taken through atan2 so the correct quadrant is kept.
		double dlon = Math.atan2(y, x);
		double lon = st_lon + dlon;
		LatLng result = new LatLng(Math.toDegrees(Math.asin(sin1)),
				Math.toDegrees(lon));
		return result;
	}

	public void stopSensors() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
	}

	/**
	 * Empty hook that runs on every mode change made here; a subclass overrides it to react to
	 * those changes.
	 */
	public void onLocationModeChanged(int mode) {

	}

	public void resetLocationMode() {
	    int debugFlag = App.debugFlag;
	    // With debugFlag 0, compass goes to track, track falls through to compass below, and none
	    // goes to track.
	    switch (locationMode) {
	    case LOCATION_MODE_COMPASS:
	        setLocationMode(LOCATION_MODE_TRACK_LOC);
	        if (debugFlag != 0) {
	        	break;
	        }
	        return;
	    case LOCATION_MODE_TRACK_LOC:
	        break;
	    case LOCATION_MODE_NONE:
	        setLocationMode(LOCATION_MODE_TRACK_LOC);
	        return;
		default:
	        return;
	    }
	    setLocationMode(LOCATION_MODE_COMPASS);
	    if (debugFlag == 0) {
	    	return;
	    }
	    setLocationMode(LOCATION_MODE_TRACK_LOC);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch event, including moves, ends compass or tracking so the user's gesture isn't
		// fought by camera animations; the event is still passed to the map afterwards.
		if (this.locationMode != LOCATION_MODE_NONE) {
			this.locationMode = LOCATION_MODE_NONE;
			onLocationModeChanged(this.locationMode);
		}
		return super.dispatchTouchEvent(ev);
	}
	

	public void setLocationMode(int mode) {
	    int debugFlag = App.debugFlag;
		// Read before the switch, so every branch starts from the camera as it was before this
		// call.
		CameraPosition cp = this.getMap().getCameraPosition();
		Location loc;
		LatLng ll;

		switch (mode) {
		case LOCATION_MODE_COMPASS:
			// Without a rotation sensor the request is dropped and the mode stays unchanged.
			if (!hasRotationSensor) {
				return;
			}

			savedZoom = cp.zoom;
			onLocationModeChanged(LOCATION_MODE_COMPASS);
			loc = this.getMap().getMyLocation();
			if (loc != null) {
				ll = new LatLng(loc.getLatitude(), loc.getLongitude());
				if (debugFlag!=0) {
					ll = cp.target;
				}
			} else {
				ll = cp.target;
			}
			// The target is the user's own fix when there is one, otherwise the current camera
			// centre.
			if (ll != null) {
				// Shifts the target 50 m ahead along the current bearing.
				ll = destinationPoint(ll, 50, bearing);
				CameraPosition.Builder builder = CameraPosition.builder();
				// Tilt is limited to 0–67.5 degrees and zoom is at least 15.
				builder.tilt(clamp(tilt, 0, 67.5f)).bearing(bearing).zoom(Math.max(savedZoom, 15f)).target(ll);
				this.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
			}
			// Posts a ModeResetTask built with this view to run one second later. locationMode
			// itself isn't assigned in this branch.
			postDelayed(new ModeResetTask(this), 1000);
			if (debugFlag == 0) {
				return;
			}

		// With debugFlag 0 the compass branch returns above, so this case runs only when tracking
		// is requested directly.
		case LOCATION_MODE_TRACK_LOC:
			loc = this.getMap().getMyLocation();
			if (loc != null) {
				LatLng loc2 = new LatLng(loc.getLatitude(), loc.getLongitude());
				ll = loc2;
				locationMode = LOCATION_MODE_TRACK_LOC;
				if (debugFlag!=0) {
					ll = cp.target;
					locationMode = LOCATION_MODE_NONE;
				}
			} else {
				// Without a fix the camera stays on its current centre and the mode becomes none
				// rather than tracking.
				ll = cp.target;
				locationMode = LOCATION_MODE_NONE;
			}

			CameraPosition.Builder builder = CameraPosition.builder();
			// Keeps the zoom but resets the view to flat and north-up.
			builder.target(ll).zoom(cp.zoom).tilt(0).bearing(0);
			this.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
			onLocationModeChanged(locationMode);
			if (debugFlag == 0) {
				return;
			}
			locationMode = LOCATION_MODE_NONE;
			onLocationModeChanged(locationMode);
			break;

		case LOCATION_MODE_NONE:
			locationMode = LOCATION_MODE_NONE;
			onLocationModeChanged(LOCATION_MODE_NONE);
			break;
		}

	}

	/**
	 * Must run in every constructor, because startSensors and stopSensors do nothing while
	 * sensorManager is null.
	 */
	private void initSensors(Context context) {
		sensorManager = (SensorManager) context.getSystemService(SD[1]);
		WindowManager windowManager = (WindowManager) context.getSystemService(SD[0]);
		// The default display is kept for the sensor listener through getDisplay.
		display = windowManager.getDefaultDisplay();
	}
}
