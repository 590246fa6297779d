/*
 * Profile listener that keeps VoiceService's headset proxy in step with the Bluetooth headset
 * profile. On connect it stores and logs the proxy, then turns on Bluetooth audio only when a call
 * is being placed or received and the service allows routing. On disconnect it logs the old proxy
 * and clears it, and both callbacks ignore every other profile.
 */
package com.quanotor;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class BluetoothHeadsetListener implements BluetoothProfile.ServiceListener {
    final VoiceService voiceService;

    BluetoothHeadsetListener(VoiceService svc) {
        this.voiceService = svc;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Profile 1 is BluetoothProfile.HEADSET, so the cast below is reached only for the headset
        // proxy.
        if (profile != 1) {
            return;
        }
        // The proxy is stored before the call-state checks, so it is kept even when no call is
        // active.
        VoiceService.setBluetoothHeadset(this.voiceService, (BluetoothHeadset) proxy);
        String message = logMessages[1];
        Log.i(message + VoiceService.getBluetoothHeadset(this.voiceService));
        Voip.CallState callState = Voip.getCurrentCallState();
        // Outside CALLING and RECEIVED_CALL the proxy stays stored but audio routing is left
        // unchanged.
        if ((callState != Voip.CallState.CALLING) && (callState != Voip.CallState.RECEIVED_CALL)) {
            return;
        }
        if (!this.voiceService.canRouteToBluetooth()) {
            return;
        }
        VoiceService.setBluetoothAudioOn(this.voiceService, true);
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile != 1) {
            return;
        }
        String message = logMessages[0];
        // Logging comes before the reference is cleared, so the message shows the proxy being
        // dropped.
        Log.i(message + VoiceService.getBluetoothHeadset(this.voiceService));
        VoiceService.setBluetoothHeadset(this.voiceService, (BluetoothHeadset) null);
    }

    private static final String[] logMessages;
    // Decodes the obfuscated log messages
    static {
        String _tmp;
        // The array is filled in two passes: the first pass (_c is -1, default branch) fills slot
        // 0 and sets _c to 0, and the second fills slot 1 and publishes logMessages before the
        // trailing break ends the loop.
        String[] _tmpStrs = new String[2];
        String _string = "";
        int _c = -1;
        do {
            char[] _chars = _string.toCharArray();
            int _length = _chars.length;
            for (int _i = 0; _length > _i; ++_i) {
                char _char = _chars[_i];
                _chars[_i] = (char) (_char ^ ((char) (_i % 5 != 0 ? (_i % 5 != 1 ? (_i % 5 != 2 ? (_i % 5 != 3 ? 58 : 1) : 76) : 23) : 72)));
            }
            _tmp = jo.yousef.whatsapp.yo.ApplyYou(new String(_chars).intern());
            switch (_c) {
                case 0: {
                    _tmpStrs[1] = _tmp;
                    logMessages = _tmpStrs;
                    break;
                }
                default: {
                    _tmpStrs[0] = _tmp;
                    _string = "";
                    _tmpStrs = _tmpStrs;
                    _c = 0;
                    continue;
                }
            }
            break;
        } while (true);
    }
}
