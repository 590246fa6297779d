/*
 * Carries the list's scroll-estimation state across a save/restore cycle, on top of the
 * framework's saved view state. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them: the super state, five ints, then an entry count followed by that many
 * key/value pairs of child heights.
 */
package com.quanotor.observablescrollview;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.View;

import com.quanotor.DialogToastActivity;

class ObservableListSavedState extends View.BaseSavedState {
    int firstVisiblePosition;
    /**
     * -1 means no first-row height has been recorded yet.
     */
    int prevChildHeight = -1;
    int accumulatedScroll;
    int prevScrollY;
    int scrollY;
    SparseIntArray childHeights;
    public static final Parcelable.Creator<ObservableListSavedState> CREATOR = new ObservableListSavedStateCreator();

    ObservableListSavedState(Parcel in) {
        super(in);
        boolean booleanVal = ObservableListView.sFlip;
        firstVisiblePosition = in.readInt();
        prevChildHeight = in.readInt();
        accumulatedScroll = in.readInt();
        prevScrollY = in.readInt();
        scrollY = in.readInt();
        // A fresh array is always built here, and it stays empty when the stored count is zero or
        // negative.
        childHeights = new SparseIntArray();
        int numOfEntries = in.readInt();
        if (numOfEntries > 0) {
            int i = 0;
            do {
                if (i >= numOfEntries) {
                    return;
                }
                int key = in.readInt();
                int value = in.readInt();
                childHeights.put(key, value);
                i++;
            } while (!booleanVal);
        }
    }

    ObservableListSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        boolean booleanVal = ObservableListView.sFlip;
        super.writeToParcel(out, flags);
        out.writeInt(firstVisiblePosition);
        out.writeInt(prevChildHeight);
        out.writeInt(accumulatedScroll);
        out.writeInt(prevScrollY);
        out.writeInt(scrollY);
        // A null height map is written as a count of zero, and the reader turns that into an empty
        // array, so a restored state never holds null.
        int numOfEntries = childHeights == null ? 0 : childHeights.size();
        out.writeInt(numOfEntries);
        if (numOfEntries > 0) {
            int i = 0;
            do {
                if (i >= numOfEntries) {
                    return;
                }
                out.writeInt(childHeights.keyAt(i));
                out.writeInt(childHeights.valueAt(i));
                i++;
            } while (!booleanVal);
            DialogToastActivity.flagEnabled = !DialogToastActivity.flagEnabled;
        }
    }
}
