/*
 * Click handler for a VoipActivity button that acts on the current Voip call state. With no call,
 * it logs an error and finishes the activity. With a received call, it resumes through
 * VoipActivity.resumeCallFromActivity. In any other state, it ends the call through
 * VoipActivity.endCallFromKey. Its two log texts are built by a static initializer that XORs each
 * character with one of five keys.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class VoipCallButtonListener implements View.OnClickListener {
    private static final String[] logMessages;
    final VoipActivity activity;

    VoipCallButtonListener(VoipActivity activity) {
        this.activity = activity;
    }

    static {
        // Decodes the obfuscated string table.
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key cycles with i % 5; for example, i = 3 uses key 121.
                switch (i % 5) {
                    case 0:
                        key = 7;
                        break;
                    case 1:
                        key = 64;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 121;
                        break;
                    default:
                        key = 50;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        logMessages = decoded;
    }

    @Override
    public void onClick(View view) {
        boolean isDebugModeOn = App.debugFlag != 0;
        Log.i(logMessages[0]);
        // The state is read once, so both comparisons below test the same value.
        Voip.CallState callState = Voip.getCurrentCallState();
        if (callState == Voip.CallState.NONE) {
            Log.e(logMessages[1]);
            this.activity.finish();
            // With a zero debug flag, each matched state returns here; a nonzero flag lets control
            // fall through to the later checks and the end-call step.
            if (!isDebugModeOn) {
                return;
            }
        }

        if (callState == Voip.CallState.RECEIVED_CALL) {
            VoipActivity.resumeCallFromActivity(this.activity);
            if (!isDebugModeOn) {
                return;
            }
        }

        VoipActivity.endCallFromKey(this.activity);
    }
}
