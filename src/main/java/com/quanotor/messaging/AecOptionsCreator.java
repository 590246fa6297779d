/*
 * Parcelable creator that rebuilds AecOptions from a Parcel and allocates typed arrays; the
 * untyped Creator methods delegate to the typed ones.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class AecOptionsCreator implements Parcelable.Creator {
	public AecOptions create(Parcel parcel) {
		return new AecOptions(parcel);
	}

	public AecOptions[] newTypedArray(int size) {
		return new AecOptions[size];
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
