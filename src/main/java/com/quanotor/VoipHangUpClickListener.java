/*
 * Click handler that toggles the speaker on the VoipActivity's voice service and does nothing
 * while that service is null.
 */
package com.quanotor;

import android.view.View;

class VoipHangUpClickListener implements View.OnClickListener {
    final VoipActivity activity;

    VoipHangUpClickListener(VoipActivity voipActivity) {
        this.activity = voipActivity;
    }

    public void onClick(View v) {
        if (VoipActivity.getVoiceService(activity) != null)
            VoipActivity.getVoiceService(activity).toggleSpeaker();
    }
}
