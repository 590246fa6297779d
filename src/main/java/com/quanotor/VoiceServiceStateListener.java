/*
 * Passes a boolean connection result to VoiceService. True calls handleConnected, and false calls
 * handleDisconnected. When App.flowFlag is nonzero, a true result also calls handleDisconnected
 * afterward.
 */
package com.quanotor;

import com.lanvedor.util.BooleanCallback;

class VoiceServiceStateListener implements BooleanCallback {
    final VoiceService service;

    VoiceServiceStateListener(VoiceService service) {
        this.service = service;
    }

    @Override
    public void onResult(boolean connected) {
        if (connected) {
            VoiceService.handleConnected(service);
            if (App.flowFlag == 0) {
                return;
            }
        }
        VoiceService.handleDisconnected(service);
    }
}
