package com.quanotor;

import android.os.Handler;
import android.os.Message;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class VoiceCallTimeoutHandler
implements Handler.Callback {
    final VoiceService voiceService;
    /**
     * Index 0 logs code 2, 1 the unavailable case, 2 code 0, 3 code 3 and 4 code 1.
     */
    private static final String[] LOG_TAGS = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

    VoiceCallTimeoutHandler(VoiceService service) {
        this.voiceService = service;
    }

    // Removes the XOR mask from a string constant before the shared transform.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 4;
                    break;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        if (!Voip.isAvailable()) {
            Log.e(LOG_TAGS[1]);
        } else {
            switch (msg.what) {
                case 0:
                    Log.i(LOG_TAGS[2]);
                    // A call still in RECEIVED_CALL state goes through timeoutIncomingCall, and
                    // any other state ends directly. With debug set, the first case does both.
                    if (Voip.getCurrentCallState() == Voip.CallState.RECEIVED_CALL) {
                        this.voiceService.timeoutIncomingCall();
                        if (App.DEBUG != 0) {
                            this.voiceService.endCall(CallEndReason.BEFORE_ACCEPT_TIMEOUT);
                        }
                    } else {
                        this.voiceService.endCall(CallEndReason.BEFORE_ACCEPT_TIMEOUT);
                    }
                    handled = true;
                    break;
                case 1:
                    Log.i(LOG_TAGS[4]);
                    this.voiceService.endCall(CallEndReason.AFTER_ACCEPT_TIMEOUT);
                    handled = true;
                    break;
                case 2:
                    Log.i(LOG_TAGS[0]);
                    // The call ends, with the no-network message, only when getNetworkType returns
                    // 0. In every case the message still counts as handled.
                    if (App.getNetworkType() == 0) {
                        this.voiceService.endCallWithMessage(CallEndReason.SEND_CALL_OFFER_TIMEOUT, this.voiceService.getString(R.string.voip_call_failed_no_network));
                    }
                    handled = true;
                    break;
                case 3:
                    Log.i(LOG_TAGS[3]);
                    this.voiceService.endCall(CallEndReason.BUSY_TONE_TIMEOUT);
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        return handled;
    }
}
