/*
 * Creates BweOptions instances from a Parcel through their Parcel constructor and allocates
 * BweOptions arrays of the requested size.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class BweOptionsCreator implements Parcelable.Creator {

   @Override
   public BweOptions createFromParcel(Parcel in) {
      return new BweOptions(in);
   }

   @Override
   public BweOptions[] newArray(int size) {
      return new BweOptions[size];
   }
}
