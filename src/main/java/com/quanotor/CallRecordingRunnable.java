/*
 * Runnable that asks Voip to start recording the call session held by the given VoiceService, and
 * logs a warning under a fixed tag when that call returns false. The tag is built once, when the
 * class loads.
 */
package com.quanotor;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class CallRecordingRunnable implements Runnable {
    /**
     * Log message built once in the static block below and shared by all instances.
     */
    private static final String tag;

    final VoiceService service;

    static {
        // Each character is XORed with a key chosen by its index modulo 5 (index 0 uses 61, index
        // 6 uses 51), and the result is interned and passed through ApplyYou.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] = (char) (mask ^ c);
        }
        tag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    CallRecordingRunnable(VoiceService voiceService) {
        service = voiceService;
    }

    @Override
    public void run() {
        // A false return is only logged; the runnable neither retries nor throws.
        if (!Voip.startCallRecording(VoiceService.getCallSession(service))) {
            Log.w(tag);
        }
    }
}
