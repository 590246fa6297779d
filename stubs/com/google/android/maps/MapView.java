// Stand-in for com.google.android.maps.MapView (the Maps v1 device library, not available here).
// Draws no tiles: it keeps centre and zoom level, draws its overlays and places children at their points
// (Web Mercator on 256 pixel tiles). It takes no touches and shows no zoom controls.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = 81;

		final GeoPoint point;

		/**
		 * The alignment is ignored: a child with a point is always placed bottom-centre on it,
		 * while Maps v1 places it by the alignment given.
		 */
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
		}
	}

	GeoPoint center = new GeoPoint(0, 0);
	int zoomLevel = 1;
	private boolean satellite;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	/**
	 * The key is ignored and the context is not checked, unlike Maps v1, which throws unless the
	 * view is created inside a MapActivity.
	 */
	public MapView(Context context, String apiKey) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getLongitudeSpan() {
		return (int) Math.round(getWidth() * 360e6 / (256.0 * (1 << zoomLevel)));
	}

	public int getLatitudeSpan() {
		double half = getHeight() / 2.0 / (256.0 * (1 << zoomLevel));
		return (int) Math.round((latitude(y(center) - half) - latitude(y(center) + half)) * 1e6);
	}

	private static double latitude(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setSatellite(boolean satellite) {
		this.satellite = satellite;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public Projection getProjection() {
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				double scale = 256.0 * (1 << zoomLevel);
				if (out == null) {
					out = new Point();
				}
				out.set((int) Math.round(getWidth() / 2.0 + (x(in) - x(center)) * scale), (int) Math.round(getHeight() / 2.0 + (y(in) - y(center)) * scale));
				return out;
			}
		};
	}

	private static double x(GeoPoint point) {
		return (point.getLongitudeE6() / 1e6 + 180.0) / 360.0;
	}

	private static double y(GeoPoint point) {
		double sin = Math.sin(Math.toRadians(point.getLatitudeE6() / 1e6));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point point = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof LayoutParams && ((LayoutParams) params).point != null) {
				getProjection().toPixels(((LayoutParams) params).point, point);
				// callers align children BOTTOM_CENTER: the point is the middle of the child's bottom edge
				child.layout(point.x - w / 2, point.y - h, point.x - w / 2 + w, point.y);
			} else {
				child.layout(0, 0, w, h);
			}
		}
	}
}
