/*
 * Parcelable creator for ParcelableCallInfo; it reads through the constructor taking a Parcel and
 * a null second argument, and its untyped methods forward to the typed ones.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableCallInfoCreator
    implements Parcelable.Creator
{

    ParcelableCallInfoCreator()
    {
    }

    public ParcelableCallInfo readFromParcel(Parcel parcel)
    {
        return new ParcelableCallInfo(parcel, null);
    }

    public ParcelableCallInfo[] newTypedArray(int i)
    {
        return new ParcelableCallInfo[i];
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
