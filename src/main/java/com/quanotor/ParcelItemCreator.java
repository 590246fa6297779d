/*
 * Parcelable creator for ParcelableItem. createFromParcel builds an item from the parcel through
 * its constructor, with null as the second argument. newArray returns an array of the requested
 * size with every slot null.
 */
package com.quanotor;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelItemCreator implements Parcelable.Creator {
	public ParcelableItem createItem(Parcel parcel) {
		return new ParcelableItem(parcel, null);
	}
	
	
	public ParcelableItem[] createArray(int size) {
		return new ParcelableItem[size];
	}
	

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createItem(parcel);
	}
	

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
