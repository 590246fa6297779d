/*
 * Rebuilds AudioRestrictOptions objects from a Parcel through their Parcel constructor, and
 * allocates typed arrays of them.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioRestrictCreator implements Parcelable.Creator {

   @Override
   public AudioRestrictOptions createFromParcel(Parcel in) {
      return new AudioRestrictOptions(in);
   }

   @Override
   public AudioRestrictOptions[] newArray(int size) {
      return new AudioRestrictOptions[size];
   }
}
