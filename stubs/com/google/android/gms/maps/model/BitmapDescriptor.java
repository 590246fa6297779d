// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Play services maps 8.x; not served for this support library).
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
