/*
 * Applies a call state change to the call screen and always ends by refreshing the call UI. If
 * previousState is NONE and a message is pending, the message goes to the first available target
 * in turn: a dialog if the activity is resumed, the app session if the app is in the foreground
 * (which also finishes the activity), or the voice service. If none of these applies, a warning is
 * logged. With no pending message, the activity finishes. If previousState is ACTIVE, the
 * keep-screen-on flag is cleared, and a toast may appear just above the call buttons.
 */
package com.quanotor;

import android.widget.Toast;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class VoipCallStateHandler implements Runnable {
    final Voip.CallState previousState;
    final boolean showToast;
    final Voip.CallState newState;
    final Voip.CallInfo callInfo;
    final VoipActivity activity;
    /**
     * Three log texts set once: index 0 prefixes the pending message, index 1 is logged when no
     * target takes it, and index 2 is logged when the activity finishes with nothing pending.
     */
    private static final String[] strings;

    static {
        String[] decodedStrings = new String[3];
        String encoded = "";
        char[] chars = encoded.toCharArray();
        // Each character is XORed with a key cycling by position modulo 5 through 106, 64, 109, 57
        // and 61.
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
            case 0: {
                key = 106;
                break;
            }
            case 1: {
                key = 64;
                break;
            }
            case 2: {
                key = 109;
                break;
            }
            case 3: {
                key = 57;
                break;
            }
            default: {
                key = 61;
                break;
            }
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        String interned = new String(chars).intern();
        String decoded = jo.yousef.whatsapp.yo.ApplyYou(interned);
        decodedStrings[0] = decoded;
        String encoded2 = "";
        char[] chars2 = encoded2.toCharArray();
        // The second and third entries use the same key cycle.
        for (int i = 0; i < chars2.length; ++i) {
            int key;
            switch (i % 5) {
            case 0: {
                key = 106;
                break;
            }
            case 1: {
                key = 64;
                break;
            }
            case 2: {
                key = 109;
                break;
            }
            case 3: {
                key = 57;
                break;
            }
            default: {
                key = 61;
                break;
            }
            }
            chars2[i] = (char) (chars2[i] ^ key);
        }
        String interned2 = new String(chars2).intern();
        String decoded2 = jo.yousef.whatsapp.yo.ApplyYou(interned2);
        decodedStrings[1] = decoded2;
        String encoded3 = "";
        char[] chars3 = encoded3.toCharArray();
        for (int i = 0; i < chars3.length; ++i) {
            int key;
            switch (i % 5) {
            case 0: {
                key = 106;
                break;
            }
            case 1: {
                key = 64;
                break;
            }
            case 2: {
                key = 109;
                break;
            }
            case 3: {
                key = 57;
                break;
            }
            default: {
                key = 61;
                break;
            }
            }
            chars3[i] = (char) (chars3[i] ^ key);
        }
        String interned3 = new String(chars3).intern();
        String decoded3 = jo.yousef.whatsapp.yo.ApplyYou(interned3);
        decodedStrings[2] = decoded3;
        strings = decodedStrings;
    }

    /**
     * The argument order differs from the field names: state becomes previousState, didAnswer
     * becomes showToast and next becomes newState.
     */
    VoipCallStateHandler(VoipActivity voipActivity,
            Voip.CallState state,
            boolean didAnswer,
            Voip.CallState next,
            Voip.CallInfo info) {
        super();
        this.activity = voipActivity;
        this.previousState = state;
        this.showToast = didAnswer;
        this.newState = next;
        this.callInfo = info;
    }

    @Override
    public void run() {
        // Read once, so every branch decision sees the same value. With debugMode non-zero the
        // breaks are skipped and the later checks also run.
        int debugMode = App.debugMode;
        // Every handled case leaves this block and ends with the UI refresh below.
        handled: {
            if (this.previousState == Voip.CallState.NONE) {
                this.activity.onCallEnded();
                // Delivery targets are tried in order, and with debugMode zero the first one that
                // applies ends the block.
                if (VoipActivity.getPendingMessage(this.activity) != null) {
                    Log.i(strings[0] + VoipActivity.getPendingMessage(this.activity));
                    if (VoipActivity.isResumed(this.activity)) {
                        this.activity.showMessageDialog();
                        if (debugMode == 0) {
                            break handled;
                        }
                    }
                    // In the foreground, the message is handed to the app session and the call
                    // screen closes.
                    if (App.isAppInForeground()) {
                        App.dispatchToSession(App.instance,
                                VoipActivity.getPendingMessage(this.activity), 1);
                        this.activity.finish();
                        if (debugMode == 0) {
                            break handled;
                        }
                    }
                    // The voice service is used only when the activity holds one. It receives the
                    // message, and the activity is not finished on this path.
                    if (VoipActivity.getVoiceService(this.activity) != null) {
                        VoipActivity.getVoiceService(this.activity).deliverMessage(
                                VoipActivity.getPendingMessage(this.activity));
                        if (debugMode == 0) {
                            break handled;
                        }
                    }
                    Log.w(strings[1]);
                    if (debugMode == 0) {
                        break handled;
                    }
                }
                // Reached when no message is pending: the activity logs and finishes.
                Log.i(strings[2]);
                this.activity.finish();
                if (debugMode == 0) {
                    break handled;
                }
            }
            if (this.previousState == Voip.CallState.ACTIVE) {
                // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so clearing it lets the
                // screen turn off again.
                this.activity.getWindow().clearFlags(128);
                // The toast needs all four conditions: showToast is set, newState is neither
                // ACTIVE nor NONE, and callInfo reports the caller.
                if (this.showToast
                        && this.newState != Voip.CallState.ACTIVE
                        && this.newState != Voip.CallState.NONE
                        && this.callInfo.isCaller()) {
                    // The toast's y offset is the distance from the top of the call buttons to the
                    // bottom of the decor view, which places a bottom-gravity toast just above the
                    // buttons. For example, a 1920 px decor with the buttons at y 1500 gives an
                    // offset of 420.
                    int[] location = new int[2];
                    this.activity.findViewById(R.id.call_btns).getLocationOnScreen(location);
                    int decorHeight = this.activity.getWindow()
                            .getDecorView().getHeight();
                    int buttonsTop = location[1];
                    int offset = decorHeight - buttonsTop;
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast toast = Toast.makeText(this.activity
                            .getApplicationContext(), this.activity
                            .getString(R.string.voip_call_connected), 1);
                    // 80 is Gravity.BOTTOM.
                    int gravity = 80;
                    toast.setGravity(gravity, 0, offset);
                    toast.show();
                }
            }
        }
        // This runs after every path, including each early break out of the block.
        VoipActivity.refreshCallUi(this.activity);
    }
}
