// Stand-in for com.google.android.gms.maps.GoogleMap (Play services maps 8.x; not served for this support library).
// The map keeps its camera and traffic setting and projects through the view's size, but draws no tiles or markers
// and, with no location services, has no location of its own.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final MapView view;
	private CameraPosition camera;
	private boolean trafficEnabled;
	private OnCameraChangeListener cameraChangeListener;

	GoogleMap(MapView view, CameraPosition camera) {
		this.view = view;
		this.camera = camera;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera, view.getWidth(), view.getHeight());
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	/**
	 * Jumps at once like moveCamera; the library animates the camera and reports the change when
	 * the move ends.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	public UiSettings getUiSettings() {
		return new UiSettings();
	}

	public Location getMyLocation() {
		return null;
	}

	/**
	 * Returns a fresh Marker that ignores the options and is drawn nowhere; clear has nothing to
	 * remove.
	 */
	public Marker addMarker(MarkerOptions options) {
		return new Marker();
	}

	public void clear() {
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setMapType(int type) {
	}

	public void setIndoorEnabled(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setPadding(int left, int top, int right, int bottom) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}
}
