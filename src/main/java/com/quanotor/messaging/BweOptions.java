package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

// Carries a call's Bwe option group (VoipOptions.Bwe) in VoipOptionsParcel; the group has no values
// of its own, so only whether it is there travels.
final class BweOptions implements Parcelable {

    public static final Parcelable.Creator CREATOR = new BweOptionsCreator();

    private final VoipOptions.Bwe options;

    BweOptions(Parcel parcel) {
        this.options = new VoipOptions.Bwe();
    }

    BweOptions(VoipOptions.Bwe options) {
        this.options = options;
    }

    public VoipOptions.Bwe getOptions() {
        return this.options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
