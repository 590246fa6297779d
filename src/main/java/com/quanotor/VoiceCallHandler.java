/*
 * Runs call-control commands for the voice service on its own looper thread, picking the action by
 * message.what and logging how long each one took. Codes 3 and 4 accept and reject the call, 5
 * reports the current audio route, 1 dispatches a queued message and may shut the service down,
 * and 0 quits the looper so that no later message is handled. Code 2 ends the call, unless the
 * user is ending a short outgoing call, in which case VoipActivity first asks for confirmation.
 * The log and intent strings come from lookupStrings, which the static initializer fills once.
 */
package com.quanotor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvedor.Voip;
import com.lanvedor.Voip.CallInfo;
import com.lanvedor.Voip.CallState;
import com.lanvedor.fieldstats.CallResult;
import com.lanvedor.util.Log;
import com.quanotor.messaging.Config;

import jo.yousef.whatsapp.yo;

@SuppressLint("HandlerLeak")
final class VoiceCallHandler extends Handler {
    final VoiceService service;
    /**
     * Seven strings indexed 0 to 6, used as log text, an intent action and an intent extra key.
     */
    private static final String[] lookupStrings;

    // Decodes the lookup strings used for logging and intents
    static {
        final String[] obfuscatedArray = new String[7];
        String decoded = "";
        int index = -1;
        String[] strings = obfuscatedArray;

        // Each pass transforms one string and stores it in the next slot: index runs from -1 to 5,
        // filling slots 0 to 6, and case 5 publishes the array and leaves the loop.
        decode: do {
            char[] charArray = decoded.toCharArray();
            int length = charArray.length;

            for (int i = 0; length > i; ++i) {
                char current = charArray[i];
                int offset;
                // The key repeats every five characters, so position 7 uses 7 % 5 = 2 and gets
                // offset 7.
                switch (i % 5) {
                    case 0:
                        offset = 89;
                        break;
                    case 1:
                        offset = 36;
                        break;
                    case 2:
                        offset = 7;
                        break;
                    case 3:
                        offset = 10;
                        break;
                    default:
                        offset = 59;
                        break;
                }
                charArray[i] = (char) (current ^ offset);
            }

            // intern() makes equal strings share one instance before the result is handed to
            // yo.ApplyYou.
            String result = new String(charArray).intern();
            String decrypted = yo.ApplyYou(result);

            switch (index) {
                case -1:
                    strings[index + 1] = decrypted;
                    decoded = "";
                    index = 0;
                    break;
                case 0:
                    strings[index + 1] = decrypted;
                    decoded = "";
                    index = 1;
                    break;
                case 1:
                    strings[index + 1] = decrypted;
                    decoded = "";
                    index = 2;
                    break;
                case 2:
                    strings[index + 1] = decrypted;
                    decoded = "";
                    index = 3;
                    break;
                case 3:
                    strings[index + 1] = decrypted;
                    decoded = "";
                    index = 4;
                    break;
                case 4:
                    strings[index + 1] = decrypted;
                    decoded = "";
                    index = 5;
                    break;
                case 5:
                    strings[index + 1] = decrypted;
                    // The static final field is assigned exactly once, after all seven slots are
                    // filled, which the compiler requires of it.
                    lookupStrings = strings;
                    break decode;
                default:
                    strings[index + 1] = decrypted;
                    decoded = "";
                    index = 1;
                    break;
            }
        } while (true);
    }

    private VoiceCallHandler(VoiceService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    VoiceCallHandler(VoiceService service, Looper looper, AudioFocusLogger ignored) {
        this(service, looper);
    }

    @Override
    public void handleMessage(Message message) {
        // Start time for the duration log written after the switch.
        long startTime = System.currentTimeMillis();
        int what = message.what;
        switch (what) {
            case 0:
                // Messages still queued after quit are not delivered.
                getLooper().quit();
                break;
            case 1:
                Message pending = (Message) message.obj;
                if (pending != null) {
                    Config.dispatch(pending, this.service);
                }

                // The shared counter is decremented once for each code-1 message, and the service
                // shuts down only when it reaches zero with no active call, so a live call keeps
                // the service running.
                if (VoiceService.pendingMessageCounter().decrementAndGet() == 0
                        && !Voip.hasActiveCall()) {
                    VoiceService.shutdown(this.service);
                }
                break;
            case 2:
                CallInfo callInfo = Voip.getCallInfo();
                // With no call info, code 2 does nothing.
                if (callInfo != null) {
                    CallEndReason endReason = (CallEndReason) message.obj;
                    Log.i(lookupStrings[4] + endReason);

                    // A short active outgoing call asks the user to confirm ending it
                    boolean showWarning = endReason == CallEndReason.USER_END_CALL
                            && VoiceService.getShortCallThreshold(this.service) != null
                            && VoiceService.getShortCallThreshold(this.service).longValue() <= 10000L
                            && callInfo.isCaller()
                            && callInfo.getCallState() == CallState.ACTIVE
                            && callInfo.getCallDuration() <= VoiceService.getShortCallThreshold(this.service).longValue();

                    // Every condition must hold: a threshold is set and is at most 10000, the user
                    // is the caller, the call is ACTIVE and it has lasted no longer than the
                    // threshold. Example: with threshold 5000, a duration of 3000 asks for
                    // confirmation, while 6000 ends the call.
                    if (showWarning) {
                        // Records CALL_TOO_SHORT, wrapped in a Double, as the result before the
                        // confirmation screen opens.
                        VoiceService.setCallResult(this.service,
                                new Double(CallResult.CALL_TOO_SHORT.getCode()));
                        Intent intent = new Intent(App.instance, VoipActivity.class);
                        intent.setAction(lookupStrings[6]);
                        intent.putExtra(lookupStrings[2],
                                this.service.getString(R.string.voip_call_end_call_confirmation,
                                        this.service.getPeerDisplayName(true)));
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required when
                        // starting an activity from the application context.
                        intent.setFlags(268435456);
                        App.instance.startActivity(intent);
                        // Leaves the switch without ending the call, so the call ends only when a
                        // later code-2 message arrives without the warning conditions, for example
                        // with USER_END_CALL_AFTER_CONFIRMATION.
                        break;
                    }

                    if (endReason == CallEndReason.USER_END_CALL_AFTER_CONFIRMATION) {
                        // Puts back the result saved in the service before the call is ended.
                        VoiceService.restoreCallResult(this.service, VoiceService.getSavedCallResult(this.service));
                    }

                    Voip.endCall();
                }
                break;
            case 3:
                Voip.acceptCall();
                break;
            case 4:
                Voip.rejectCall();
                break;
            case 5:
                // With no audio route known, nothing is reported.
                if (VoiceService.getAudioRoute(this.service) != null) {
                    Voip.notifyAudioRouteChange(
                            AudioRoute.getRouteCode(VoiceService.getAudioRoute(this.service)));
                }
                break;
            default:
                // Unknown codes throw, so the timing log below is skipped for them.
                throw new IllegalStateException(lookupStrings[0] + message.what);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        // Runs for every code that is handled, including code 2 when it only opens the
        // confirmation.
        Log.i(lookupStrings[5] + message.what + lookupStrings[1] + elapsed + lookupStrings[3]);
    }
}
