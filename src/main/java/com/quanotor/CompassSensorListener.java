/*
 * Turns rotation-vector sensor events into a map heading and tilt and, in mode 0, moves the map
 * camera to a point ahead of the user. Nothing happens until the map has a location fix. The
 * rotation matrix, orientation array, bearing, tilt and mode live on GoogleMapView2 and are
 * reached through its static accessors, so they carry state from one event to the next. The
 * bearing comes from the GPS course when the fix is fresh and moving. Otherwise it comes from the
 * sensor azimuth, corrected for screen rotation and magnetic declination.
 */
package com.quanotor;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class CompassSensorListener implements SensorEventListener {
    final GoogleMapView2 mapView;

    CompassSensorListener(final GoogleMapView2 mapView) {
        super();
        this.mapView = mapView;
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int n) {
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // When debugFlag is zero, the GPS bearing is used as is and each switch case below stops
        // at its own break. When it is non-zero, the sensor bearing is always computed, the
        // rotation cases fall through and add up, and the tilt is read from the roll value.
        final int j = App.debugFlag;
        final Location myLocation = this.mapView.getMap().getMyLocation();
        // Declination and the camera target both need coordinates, so an event that arrives before
        // the first fix is dropped.
        if (myLocation != null) {
            try {
                SensorManager.getRotationMatrixFromVector(GoogleMapView2.getRotationMatrix(this.mapView), event.values);
            } catch (IllegalArgumentException ex) {
                // retry with only the first three values of the rotation vector
                if (event.values.length > 3) {
                    // The geomagnetic array is reused here as scratch space for the first three
                    // rotation-vector values.
                    System.arraycopy(event.values, 0, GoogleMapView2.getGeomagnetic(this.mapView), 0,  3);
                    SensorManager.getRotationMatrixFromVector(GoogleMapView2.getRotationMatrix(this.mapView), GoogleMapView2.getGeomagnetic(this.mapView));
                }
            }

            final int rotation = GoogleMapView2.getDisplay(this.mapView).getRotation();
            float bearing;
            computeBearing : {
                // a recent fix moving faster than about 2 mph gives a usable bearing
                if (System.currentTimeMillis() - myLocation.getTime() < 5000L && myLocation.hasBearing()
                        && myLocation.getSpeed() > 0.89408) {
                    // Location.getBearing is already measured from true north, so this path skips
                    // the declination step.
                    bearing = myLocation.getBearing();
                    if (j == 0) {
                        break computeBearing;
                    }
                }
                // getOrientation writes azimuth, pitch and roll, in radians, into the gravity
                // array. Index 0 is the azimuth. When the GPS path breaks out above, this call is
                // skipped and the tilt below reuses the previous event's values.
                SensorManager.getOrientation(GoogleMapView2.getRotationMatrix(this.mapView), GoogleMapView2.getGravity(this.mapView));
                float degrees = (float) Math.toDegrees(GoogleMapView2.getGravity(this.mapView)[0]);
                // Each quarter turn of the display adds 90 degrees. For example, rotation 1 with
                // an azimuth of -30 gives 60.
                switch (rotation) {
                    case 0:
                        if (j == 0) {
                            break;
                        }
                    case 1:
                        degrees += 90.0f;
                        if (j == 0) {
                            break;
                        }
                    case 2:
                        degrees += 180.0f;
                        if (j == 0) {
                            break;
                        }
                    case 3:
                        degrees += 270.0f;
                }
                float n2;
                // The azimuth from getOrientation can be negative, so it is wrapped once. For
                // example, -30 at rotation 0 becomes 330.
                if (degrees < 0.0f) {
                    n2 = degrees + 360.0f;
                }
                else {
                    n2 = degrees;
                }
                // The declination at the fix's position and time turns the magnetic heading into a
                // true one. The result is reduced by 360 at most once, so 355 plus a declination
                // of 10 gives 5.
                bearing = new GeomagneticField((float)myLocation.getLatitude(), (float)myLocation.getLongitude(), (float)myLocation.getAltitude(), myLocation.getTime()).getDeclination() + n2;
                if (bearing >= 360.0f) {
                    bearing -= 360.0f;
                }
            }

            // smoothHeadingOf receives the new bearing and the previously stored bearing, and its
            // result becomes the stored bearing.
            GoogleMapView2.setBearing(this.mapView, GoogleMapView2.smoothHeadingOf(this.mapView, bearing, GoogleMapView2.getBearing(this.mapView)));
            // Rotations 0 and 2 take the tilt from the absolute pitch (index 1). Rotations 1 and 3
            // take it from the absolute roll (index 2).
            if (rotation == 0 || rotation == 2) {
                GoogleMapView2.setTilt(this.mapView, (float)Math.abs(Math.toDegrees(GoogleMapView2.getGravity(this.mapView)[1])));
                if (j != 0) {
                    GoogleMapView2.setTilt(this.mapView, (float)Math.abs(Math.toDegrees(GoogleMapView2.getGravity(this.mapView)[2])));
                }
            } else {
                GoogleMapView2.setTilt(this.mapView, (float)Math.abs(Math.toDegrees(GoogleMapView2.getGravity(this.mapView)[2])));
            }
            if (GoogleMapView2.getMode(this.mapView) == 0) {
                // The camera target is placed 50 units of destinationPoint ahead of the fix along
                // the current bearing. The tilt is clamped to 0 to 67.5 degrees and the zoom is
                // kept at 15 or more. moveCamera jumps to the new position on every event, without
                // animation.
                final LatLng target = GoogleMapView2.destinationPoint(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 50.0, GoogleMapView2.getBearing(this.mapView));
                final CameraPosition build = CameraPosition.builder().tilt(GoogleMapView2.clamp(GoogleMapView2.getTilt(this.mapView), 0.0f, 67.5f)).bearing(GoogleMapView2.getBearing(this.mapView)).zoom(Math.max(GoogleMapView2.getSavedZoom(this.mapView), 15.0f)).target(target).build();
                this.mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(build));
            }
        }

    }

}
