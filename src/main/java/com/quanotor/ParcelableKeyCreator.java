/*
 * Parcelable creator for ParcelableKey. Its untyped interface methods delegate to typed helpers
 * that rebuild one key from a Parcel or allocate an array of keys.
 */
package com.quanotor;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableKeyCreator implements Parcelable.Creator {

    public ParcelableKey read(Parcel in) {
        return new ParcelableKey(in);
    }

    public ParcelableKey[] allocateArray(int size) {
        return new ParcelableKey[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return read(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return allocateArray(size);
    }
}
