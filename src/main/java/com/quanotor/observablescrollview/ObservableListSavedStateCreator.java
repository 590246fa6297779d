/*
 * Rebuilds ObservableListSavedState from a parcel through its parcel constructor and supplies
 * typed arrays, as the CREATOR field requires.
 */
package com.quanotor.observablescrollview;

import android.os.Parcel;
import android.os.Parcelable;

final class ObservableListSavedStateCreator implements
        Parcelable.Creator<ObservableListSavedState> {
    public ObservableListSavedState createFromParcel(Parcel in) {
        return new ObservableListSavedState(in);
    }

    public ObservableListSavedState[] newArray(int size) {
        return new ObservableListSavedState[size];
    }
}
