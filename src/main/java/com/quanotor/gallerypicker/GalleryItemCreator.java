/*
 * Parcelable creator that rebuilds a GalleryMediaItem from a Parcel, passing null as the second
 * constructor argument. It allocates typed GalleryMediaItem arrays so unparcelled arrays have the
 * right element type.
 */
package com.quanotor.gallerypicker;

import android.os.Parcel;
import android.os.Parcelable;

final class GalleryItemCreator implements Parcelable.Creator {
    public GalleryMediaItem createItem(Parcel source) {
        return new GalleryMediaItem(source, null);
    }

    public GalleryMediaItem[] createArray(int size) {
        return new GalleryMediaItem[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
