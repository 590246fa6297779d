/*
 * Animates the picker's map view to the location overlay's my-location point, read when the task
 * runs rather than when it was created.
 */
package com.quanotor;

class LocationPickerUpdateTask implements Runnable{
    final LocationPicker picker;

    LocationPickerUpdateTask(LocationPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        LocationPicker.getMapView(picker).getController().animateTo(LocationPicker.getLocationOverlay(picker).getMyLocation());
    }
}
