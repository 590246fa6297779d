/*
 * Forwards telephony call-state changes to the voice service handler as message 6, sent at once
 * while a call is active and one second later once the state returns to 0.
 */
package com.quanotor;

import android.telephony.PhoneStateListener;

class CallStateListener2
    extends PhoneStateListener {

    final VoiceService service;

    CallStateListener2(VoiceService voiceService) {
        service = voiceService;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Clearing earlier queued copies first keeps a quick series of state changes from piling
        // up delayed messages.
        VoiceService.getHandler(service).removeMessages(6);
        if (state != 0) {
            VoiceService.getHandler(service).sendEmptyMessage(6);
            if (App.debugFlag == 0) {
                return;
            }
        }
        VoiceService.getHandler(service).sendEmptyMessageDelayed(6, 1000L);
    }
}
