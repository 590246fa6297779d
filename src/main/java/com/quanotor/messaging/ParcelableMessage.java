package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

// Carries a call's RateControl option group (VoipOptions.RateControl) in VoipOptionsParcel; the group has no values
// of its own, so only whether it is there travels.
final class ParcelableMessage implements Parcelable {

    public static final Parcelable.Creator CREATOR = new MessageParcelCreator();

    private final VoipOptions.RateControl options;

    ParcelableMessage(Parcel parcel) {
        this.options = new VoipOptions.RateControl();
    }

    ParcelableMessage(VoipOptions.RateControl options) {
        this.options = options;
    }

    public VoipOptions.RateControl getOptions() {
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
