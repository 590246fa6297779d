package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

// Carries a call's Miscellaneous option group (VoipOptions.Miscellaneous) in VoipOptionsParcel; the group has no values
// of its own, so only whether it is there travels.
final class MiscOptions implements Parcelable {

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<MiscOptions>() {
        @Override
        public MiscOptions createFromParcel(Parcel parcel) {
            return new MiscOptions(parcel);
        }

        @Override
        public MiscOptions[] newArray(int size) {
            return new MiscOptions[size];
        }
    };

    private final VoipOptions.Miscellaneous options;

    MiscOptions(Parcel parcel) {
        this.options = new VoipOptions.Miscellaneous();
    }

    MiscOptions(VoipOptions.Miscellaneous options) {
        this.options = options;
    }

    public VoipOptions.Miscellaneous getOptions() {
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
