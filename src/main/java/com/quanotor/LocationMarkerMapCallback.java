package com.quanotor;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quanotor.protocol.Packet;

class LocationMarkerMapCallback
  implements OnMapReadyCallback
{
  final ConversationRowLocation conversationRow;
  final Packet message;

  LocationMarkerMapCallback(ConversationRowLocation paramConversationRowLocation, Packet paramPacket)
  {
    this.conversationRow = paramConversationRowLocation;
    this.message = paramPacket;
  }

  @Override
  public void onMapReady(GoogleMap paramGoogleMap)
  {
    LatLng localLatLng = new LatLng(this.message.latitude, this.message.longitude);
    // The icon is built on first use and reused by every later callback.
    if (ConversationRowLocation.getMarkerIcon() == null)
      ConversationRowLocation.setMarkerIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_small));
    MarkerOptions localMarkerOptions = new MarkerOptions().position(localLatLng).icon(ConversationRowLocation.getMarkerIcon());
    // Clearing first means a reused map never keeps the marker of an earlier message.
    paramGoogleMap.clear();
    paramGoogleMap.addMarker(localMarkerOptions);
    // i is 2 dp in pixels. At density 3.0 it is 6, which gives padding left 0, top 12, right 6 and
    // bottom 6.
    int i = (int)(DisplayScale.getInstance().density * 2.0F);
    paramGoogleMap.setPadding(0, i * 2, i, i);
    paramGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(localLatLng).zoom(15.0F).build()));
  }
}
