/*
 * Click handler bound to a VoipActivity; its onClick does nothing.
 */
package com.quanotor;

import android.view.View;

class VoipClickListener
implements View.OnClickListener {
    final VoipActivity activity;

    VoipClickListener(VoipActivity voipActivity) {
        this.activity = voipActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
