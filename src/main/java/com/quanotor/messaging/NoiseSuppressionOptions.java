package com.quanotor.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.VoipOptions;

// Carries a call's NoiseSuppression option group (VoipOptions.NoiseSuppression) in VoipOptionsParcel; the group has no values
// of its own, so only whether it is there travels.
final class NoiseSuppressionOptions implements Parcelable {

    public static final Parcelable.Creator CREATOR = new NoiseSuppressionOptionsCreator();

    private final VoipOptions.NoiseSuppression options;

    NoiseSuppressionOptions(Parcel parcel) {
        this.options = new VoipOptions.NoiseSuppression();
    }

    NoiseSuppressionOptions(VoipOptions.NoiseSuppression options) {
        this.options = options;
    }

    public VoipOptions.NoiseSuppression getOptions() {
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
