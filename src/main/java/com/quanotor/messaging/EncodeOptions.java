package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

// Carries a call's Encode option group (VoipOptions.Encode) in VoipOptionsParcel; the group has no values
// of its own, so only whether it is there travels.
final class EncodeOptions implements Parcelable {

    public static final Parcelable.Creator CREATOR = new EncodeOptionsCreator();

    private final VoipOptions.Encode options;

    EncodeOptions(Parcel parcel) {
        this.options = new VoipOptions.Encode();
    }

    EncodeOptions(VoipOptions.Encode options) {
        this.options = options;
    }

    public VoipOptions.Encode getOptions() {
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
