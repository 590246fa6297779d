/*
 * Parcelable creator that rebuilds DecodeOptions from a Parcel and allocates typed arrays, with
 * the untyped Creator methods delegating to the typed ones.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class DecodeOptionsCreator implements Parcelable.Creator {
	public DecodeOptions create(Parcel parcel) {
		return new DecodeOptions(parcel);
	}

	public DecodeOptions[] newTypedArray(int size) {
		return new DecodeOptions[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return create(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newTypedArray(size);
	}
}
