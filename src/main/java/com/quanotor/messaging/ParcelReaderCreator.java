/*
 * Parcelable.Creator for VoipOptionsParcel: it rebuilds one from a Parcel through that class's
 * two-argument constructor and allocates typed arrays.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelReaderCreator implements Parcelable.Creator<VoipOptionsParcel> {
    ParcelReaderCreator() {
    }

    @Override
    public VoipOptionsParcel createFromParcel(Parcel parcel) {
        return new VoipOptionsParcel(parcel, null);
    }

    @Override
    public VoipOptionsParcel[] newArray(int size) {
        return new VoipOptionsParcel[size];
    }
}
