package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

// Carries a call's ABTest option group (VoipOptions.ABTest) in VoipOptionsParcel; the group has no values
// of its own, so only whether it is there travels.
final class ABTestParcel implements Parcelable {

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ABTestParcel>() {
        @Override
        public ABTestParcel createFromParcel(Parcel parcel) {
            return new ABTestParcel(parcel);
        }

        @Override
        public ABTestParcel[] newArray(int size) {
            return new ABTestParcel[size];
        }
    };

    private final VoipOptions.ABTest options;

    ABTestParcel(Parcel parcel) {
        this.options = new VoipOptions.ABTest();
    }

    ABTestParcel(VoipOptions.ABTest options) {
        this.options = options;
    }

    public VoipOptions.ABTest getOptions() {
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
