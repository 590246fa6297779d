/*
 * Animates the activity's map to the current location from its my-location overlay and raises the
 * zoom to 17 when it is lower. A map at zoom 12 jumps to 17, while one at 18 stays at 18.
 */
package com.quanotor;

class CenterMapRunnable
  implements Runnable
{
  final GroupChatLiveLocationsClickListener listener;
  
  CenterMapRunnable(GroupChatLiveLocationsClickListener paramGroupChatLiveLocationsClickListener)
  {
    this.listener = paramGroupChatLiveLocationsClickListener;
  }
  
  @Override
  public void run()
  {
    GroupChatLiveLocationsActivity.getMapView(this.listener.activity).getController().animateTo(GroupChatLiveLocationsActivity.getMyLocationOverlay(this.listener.activity).getMyLocation());
    if (GroupChatLiveLocationsActivity.getMapView(this.listener.activity).getZoomLevel() < 17) {
      GroupChatLiveLocationsActivity.getMapView(this.listener.activity).getController().setZoom(17);
    }
  }
}
