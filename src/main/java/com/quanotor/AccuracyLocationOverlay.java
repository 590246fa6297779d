/*
 * Draws the user's position on a map as a marker icon inside a circle whose radius is the fix
 * accuracy, and makes the marker blink. The constructor loads two marker drawables and queues the
 * first message for a BlinkHandler 500 ms later. That handler swaps currentDrawable through the
 * static accessors, and drawMyLocation paints whichever drawable is current at each redraw.
 * disableMyLocation drops queued handler messages along with stopping location updates.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Projection;

public class AccuracyLocationOverlay extends MyLocationOverlay
{

    public AccuracyLocationOverlay(Context c, MapView mapView)
    {
        super(c, mapView);
        // Both Points are allocated once and reused as projection output on every redraw.
        locationPoint = new Point();
        accuracyPoint = new Point();
        primaryDrawable = c.getResources().getDrawable(R.drawable.location_blue);
        secondaryDrawable = c.getResources().getDrawable(R.drawable.location_blue_1);
        currentDrawable = primaryDrawable;
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(2.0F);
        refreshHandler = new BlinkHandler(this, mapView);
        refreshHandler.sendEmptyMessageDelayed(0, 500L);
    }

    // Accessors used by BlinkHandler to swap the marker drawable.
    static Drawable getCurrentDrawable(AccuracyLocationOverlay overlay)
    {
        return overlay.currentDrawable;
    }

    static Drawable setCurrentDrawable(AccuracyLocationOverlay overlay, Drawable drawable)
    {
        overlay.currentDrawable = drawable;
        return drawable;
    }

    static Drawable getSecondaryDrawable(AccuracyLocationOverlay overlay)
    {
        return overlay.secondaryDrawable;
    }

    static Drawable getPrimaryDrawable(AccuracyLocationOverlay overlay)
    {
        return overlay.primaryDrawable;
    }

    @Override
    public void disableMyLocation()
    {
        super.disableMyLocation();
        // Drops any queued message with what = 0, the kind the constructor queues for the blink
        // handler.
        refreshHandler.removeMessages(0);
    }

    protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when)
    {
        int dw = currentDrawable.getIntrinsicWidth();
        int dh = currentDrawable.getIntrinsicHeight();
        Projection projection = mapView.getProjection();
        double latitude = lastFix.getLatitude();
        double longitude = lastFix.getLongitude();
        float accuracy = lastFix.getAccuracy();
        float ai[] = new float[1];
        // Measures in metres the east-west length of one degree of longitude at this latitude;
        // near the equator it is about 111320 m, so an accuracy of 50 m becomes about 0.00045
        // degrees.
        Location.distanceBetween(latitude, longitude, latitude, 1.0D + longitude, ai);
        float longitudeLineDistance = ai[0];
        // Builds a point on the same latitude, west of the fix by the accuracy converted to
        // degrees, in microdegrees (degrees times 1000000) as GeoPoint takes them.
        GeoPoint topLeftGeo = new GeoPoint((int)(latitude * 1000000D), (int)((longitude - (double)(accuracy / longitudeLineDistance)) * 1000000D));
        projection.toPixels(topLeftGeo, accuracyPoint);
        projection.toPixels(myLocation, locationPoint);
        // The pixel gap between the fix and that western point is the circle radius at the current
        // zoom, so the circle grows and shrinks with zoom.
        int radius = locationPoint.x - accuracyPoint.x;
        // Two passes with the same radius: a stroke outline, then a fill. Both colours are packed
        // ARGB ints as Paint.setColor takes them.
        circlePaint.setColor(-10066177);
        circlePaint.setStyle(android.graphics.Paint.Style.STROKE);
        canvas.drawCircle(locationPoint.x, locationPoint.y, radius, circlePaint);
        circlePaint.setColor(409364223);
        circlePaint.setStyle(android.graphics.Paint.Style.FILL);
        canvas.drawCircle(locationPoint.x, locationPoint.y, radius, circlePaint);
        // Centres the icon on the fix by offsetting half its intrinsic size each way; a 20x20 icon
        // at (100, 50) gets bounds 90,40 to 110,60.
        currentDrawable.setBounds(locationPoint.x - dw / 2, locationPoint.y - dh / 2, locationPoint.x + dw / 2, locationPoint.y + dh / 2);
        currentDrawable.draw(canvas);
    }

    private Handler refreshHandler;
    private Drawable primaryDrawable;
    private Drawable secondaryDrawable;
    private Drawable currentDrawable;
    private Paint circlePaint;
    private Point locationPoint;
    private Point accuracyPoint;
}
