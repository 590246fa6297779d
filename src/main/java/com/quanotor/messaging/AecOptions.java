package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

// Carries a call's Aec option group (VoipOptions.Aec) in VoipOptionsParcel; the group has no values
// of its own, so only whether it is there travels.
final class AecOptions implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AecOptionsCreator();

    private final VoipOptions.Aec options;

    AecOptions(Parcel parcel) {
        this.options = new VoipOptions.Aec();
    }

    AecOptions(VoipOptions.Aec options) {
        this.options = options;
    }

    public VoipOptions.Aec getOptions() {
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
