/*
 * Writes a geocoded address into the location picker's current place and shows it in a text view;
 * the builder must already hold the formatted address text when run() executes.
 */
package com.quanotor;

import android.location.Address;
import android.widget.TextView;

class AddressUpdateTask implements Runnable {
    final Address address;
    final StringBuilder builder;
    final GeocodeRunnable geocodeRunnable;
    final TextView view;

    AddressUpdateTask(GeocodeRunnable geocodeRunnable, Address address, StringBuilder sb, TextView tv) {
        this.geocodeRunnable = geocodeRunnable;
        this.address = address;
        this.builder = sb;
        this.view = tv;
    }

    @Override
    public void run() {
        // Only an address with more than one line (max index above 0) replaces the place name with
        // its first line.
        if (this.address.getMaxAddressLineIndex() > 0) {
            LocationPicker2.getCurrentPlace(this.geocodeRunnable.picker).name = this.address.getAddressLine(0);
        }
        LocationPicker2.getCurrentPlace(this.geocodeRunnable.picker).address = this.builder.toString();
        this.view.setText(this.builder.toString());
    }
}
