/*
 * Carries five string fields of a StanzaAttributes across a Parcel. writeToParcel writes from, to,
 * id, participant and category, and the Parcel constructor reads them back in that order into a
 * new StanzaAttributes.
 */
package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanotor.protocol.StanzaAttributes;

final class ParcelableCallInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCallInfoCreator();
    private final StanzaAttributes info;

    // Lets the creator reach the private constructor.
    ParcelableCallInfo(Parcel parcel, ParcelableCallInfoCreator creator) {
        this(parcel);
    }

    /**
     * The reads must keep writeToParcel's order, or values land in the wrong fields; other
     * StanzaAttributes fields keep their defaults.
     */
    private ParcelableCallInfo(Parcel parcel) {
        this.info = new StanzaAttributes();
        this.info.from = parcel.readString();
        this.info.to = parcel.readString();
        this.info.id = parcel.readString();
        this.info.participant = parcel.readString();
        this.info.category = parcel.readString();
    }

    public ParcelableCallInfo(StanzaAttributes info) {
        this.info = info;
    }

    public StanzaAttributes getInfo() {
        // Returns the held instance itself, so changes made through it are seen here.
        return this.info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.info.from);
        dest.writeString(this.info.to);
        dest.writeString(this.info.id);
        dest.writeString(this.info.participant);
        dest.writeString(this.info.category);
    }
}
