/*
 * Parcelable creator that rebuilds NoiseSuppressionOptions from a Parcel and allocates arrays of
 * them; the untyped createFromParcel and newArray simply forward to the typed versions.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class NoiseSuppressionOptionsCreator
    implements Parcelable.Creator
{

    NoiseSuppressionOptionsCreator()
    {
    }

    public NoiseSuppressionOptions readFromParcel(Parcel parcel)
    {
        return new NoiseSuppressionOptions(parcel);
    }

    public NoiseSuppressionOptions[] newTypedArray(int i)
    {
        return new NoiseSuppressionOptions[i];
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
