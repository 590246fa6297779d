/*
 * Parcelable.Creator for ParcelableMessage. The untyped interface methods delegate to typed
 * helpers: one builds a message from the Parcel, the other allocates an array of the requested
 * size.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageParcelCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      return this.createMessage(parcel);
   }

   @Override
   public final Object[] newArray(int size) {
      return this.newMessageArray(size);
   }

   public final ParcelableMessage createMessage(Parcel parcel) {
      return new ParcelableMessage(parcel);
   }

   /**
    * Every element of the returned array starts out null.
    */
   public final ParcelableMessage[] newMessageArray(int size) {
      return new ParcelableMessage[size];
   }
}
