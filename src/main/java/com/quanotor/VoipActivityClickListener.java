/*
 * Forwards clicks on a call-screen control to the activity's voice service.
 */
package com.quanotor;

import android.view.View;

class VoipActivityClickListener implements View.OnClickListener {
    final VoipActivity activity;

    VoipActivityClickListener(VoipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The service can be null, and then the click is dropped instead of throwing.
        if (VoipActivity.getVoiceService(this.activity) != null) {
            VoipActivity.getVoiceService(this.activity).handleControlClick();
        }
    }
}
