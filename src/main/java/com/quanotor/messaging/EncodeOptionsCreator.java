/*
 * Parcelable creator that rebuilds EncodeOptions from a Parcel and allocates arrays of them; the
 * untyped createFromParcel and newArray forward to the typed methods.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class EncodeOptionsCreator
    implements Parcelable.Creator
{

    EncodeOptionsCreator()
    {
    }

    public EncodeOptions readFromParcel(Parcel parcel)
    {
        return new EncodeOptions(parcel);
    }

    public EncodeOptions[] newTypedArray(int i)
    {
        return new EncodeOptions[i];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    public Object[] newArray(int i)
    {
        return newTypedArray(i);
    }
}
