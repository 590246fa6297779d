package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

// Carries a call's Decode option group (VoipOptions.Decode) in VoipOptionsParcel; the group has no values
// of its own, so only whether it is there travels.
final class DecodeOptions implements Parcelable {

    public static final Parcelable.Creator CREATOR = new DecodeOptionsCreator();

    private final VoipOptions.Decode options;

    DecodeOptions(Parcel parcel) {
        this.options = new VoipOptions.Decode();
    }

    DecodeOptions(VoipOptions.Decode options) {
        this.options = options;
    }

    public VoipOptions.Decode getOptions() {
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
