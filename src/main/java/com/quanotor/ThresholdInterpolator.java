/*
 * Animation curve that stays at 0 for the first half, then follows the input capped by the
 * recorder's current amplitude; e.g. input 0.8 with amplitude 0.6 gives 0.6.
 */
package com.quanotor;

import android.view.animation.Interpolator;

class ThresholdInterpolator
implements Interpolator {
    final VoiceNoteRecordingUi owner;

    ThresholdInterpolator(VoiceNoteRecordingUi chatOwner) {
        this.owner = chatOwner;
    }

    @Override
    public float getInterpolation(float f2) {
        if (f2 > 0.5) {
            return Math.min(f2, VoiceNoteRecordingUi.getAmplitude(this.owner));
        }
        return 0.0f;
    }
}
