package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

// Carries a call's Agc option group (VoipOptions.Agc) in VoipOptionsParcel; the group has no values
// of its own, so only whether it is there travels.
final class AgcOptions implements Parcelable {

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<AgcOptions>() {
        @Override
        public AgcOptions createFromParcel(Parcel parcel) {
            return new AgcOptions(parcel);
        }

        @Override
        public AgcOptions[] newArray(int size) {
            return new AgcOptions[size];
        }
    };

    private final VoipOptions.Agc options;

    AgcOptions(Parcel parcel) {
        this.options = new VoipOptions.Agc();
    }

    AgcOptions(VoipOptions.Agc options) {
        this.options = options;
    }

    public VoipOptions.Agc getOptions() {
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
