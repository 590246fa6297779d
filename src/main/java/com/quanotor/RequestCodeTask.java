package com.quanotor;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

public class RequestCodeTask extends AsyncTask {
    private int reasonCode;
    private String retryWaitSeconds;
    private int retryAfterCode;
    private Runnable successCallback;
    private Runnable failureCallback;
    private long serverTime;
    private byte[] phoneBytes;
    private byte[] codeBytes;
    private byte[] challengeBytes;
    private String sessionId;
    private String token;
    final EnterPhoneNumber enterPhoneNumber;
    private boolean verified;
    private static final String[] strings;

    protected RequestCodeTask(EnterPhoneNumber activity, Runnable successCallback, Runnable failureCallback) {
        super();
        enterPhoneNumber = activity;
        this.failureCallback = failureCallback;
        this.successCallback = successCallback;
    }

    protected Integer requestCode(byte[][] params) {
        phoneBytes = params[0];
        codeBytes = params[1];
        try {
            long now = SystemClock.elapsedRealtime();
            if (now < EnterPhoneNumber.pendingTimestamp) {
                retryWaitSeconds = String.valueOf((EnterPhoneNumber.pendingTimestamp - now) / 1000L);
                return Integer.valueOf(11);
            }

            SignedToken signatureToken = SignedToken.fromSignature(App.instance, new String(params[1]));
            CheckResult messageEntry = RegistrationApi.checkCode(params[0], params[1], params[2], signatureToken.toString(), params[3] != null ? params[3] : strings[18].getBytes());
            if (messageEntry.key == ResponseStatus.OK) {
                token = messageEntry.mediaHash;
                challengeBytes = messageEntry.mediaKey;
                verified = messageEntry.forwarded;
                serverTime = messageEntry.fileSize;
                sessionId = messageEntry.caption;
                return Integer.valueOf(1);
            }

            if (messageEntry.key == ResponseStatus.FAIL) {
                retryAfterCode = messageEntry.height;
                reasonCode = messageEntry.width;
                if (messageEntry.recipient == null) {
                    return Integer.valueOf(4);
                }
                else if (messageEntry.recipient == FailReason.BLOCKED) {
                    return Integer.valueOf(5);
                }
                else if (messageEntry.recipient == FailReason.LENGTH_LONG) {
                    return Integer.valueOf(6);
                }
                else if (messageEntry.recipient == FailReason.LENGTH_SHORT) {
                    return Integer.valueOf(7);
                }
                else if (messageEntry.recipient == FailReason.FORMAT_WRONG) {
                    return Integer.valueOf(8);
                }
                else if (messageEntry.recipient == FailReason.TEMPORARILY_UNAVAILABLE) {
                    retryWaitSeconds = messageEntry.rawText;
                    return Integer.valueOf(9);
                }
                else if (messageEntry.recipient == FailReason.OLD_VERSION) {
                    return Integer.valueOf(12);
                }
                else if (messageEntry.recipient == FailReason.ERROR_BAD_TOKEN) {
                    return Integer.valueOf(14);
                }
                else {
                    return Integer.valueOf(2);
                }
            }
            else if (messageEntry.key == ResponseStatus.EXPIRED) {
                token = messageEntry.mediaHash;
                challengeBytes = messageEntry.mediaKey;
                verified = messageEntry.forwarded;
                serverTime = messageEntry.fileSize;
                sessionId = messageEntry.caption;
                return Integer.valueOf(10);
            }
        }
        catch (IOException e) {
            String message = e.toString();
            Log.e(strings[19] + message);
            if (message != null && message.contains(strings[20])) {
                return Integer.valueOf(4);
            }
            return Integer.valueOf(3);
        }
        catch (Exception e) {
            Log.logErrorWithCause(strings[21], e);
        }
        return Integer.valueOf(4);
    }

    protected void handleResult(Integer result) {
        if (retryAfterCode != 0) {
            App.saveIntPreference(App.instance, retryAfterCode);
        }
        if (reasonCode != 0) {
            App.storeCount(App.instance, reasonCode);
        }
        if (result != 4 && result != 3) {
            enterPhoneNumber.formattedNumber = null;
        }

        if (result == 1) {
            enterPhoneNumber.dismissProgressDialog();
            Log.i(strings[7]);
            if (successCallback != null) {
                successCallback.run();
            }
            App.storeName(App.instance, token);
            App.setPrefInt(App.instance, 1);
            App.storeString(App.instance, sessionId);
            IntegrityGuard.verifyKeyFor(challengeBytes, token);
            VerifyNumber.persistBoolean(verified);
            try {
                ServiceExpiry.applyEvent(EventType.WHATSAPP_INITIATED, serverTime * 1000L);
            }
            catch (NumberFormatException e) {
                Log.logErrorWithCause(strings[2], e);
            }
            enterPhoneNumber.onRegistrationChanged(false);
        }
        else if (result == 10) {
            enterPhoneNumber.dismissProgressDialog();
            Log.i(strings[15]);
            if (successCallback != null) {
                successCallback.run();
            }
            App.storeName(App.instance, token);
            App.setPrefInt(App.instance, 2);
            App.storeString(App.instance, sessionId);
            IntegrityGuard.verifyKeyFor(challengeBytes, token);
            VerifyNumber.persistBoolean(verified);
            try {
                ServiceExpiry.applyEvent(EventType.WHATSAPP_INITIATED, serverTime * 1000L);
            }
            catch (NumberFormatException e) {
                Log.e(strings[9]);
            }
            enterPhoneNumber.onRegistrationChanged(false);
        }
        else if (result == 2) {
            Log.i(strings[3]);
            App.setPrefInt(App.instance, 0);
            enterPhoneNumber.savePhoneNumber(VerifyNumber.phoneNumber);
            if (enterPhoneNumber.canRetry()) {
                TaskRunner.execute(new RegisterCodeTask(enterPhoneNumber, successCallback, failureCallback), new String[0]);
            }
            else {
                enterPhoneNumber.dismissProgressDialog();
                EnterPhoneNumber.errorCode = 15;
                enterPhoneNumber.onVerificationReset();
                if (successCallback != null) {
                    successCallback.run();
                }
                if (failureCallback == null) {
                    return;
                }
                failureCallback.run();
            }
        }
        else if (result == 5) {
            Log.e(strings[6]);
            enterPhoneNumber.formattedNumber = "" + new String(phoneBytes) + new String(codeBytes);
            enterPhoneNumber.dismissProgressDialog();
            if (enterPhoneNumber.paused) {
                return;
            }
            else if (enterPhoneNumber.isFinishing()) {
                return;
            }
            else {
                enterPhoneNumber.showDialog(23);
            }
        }
        else if (result == 4) {
            enterPhoneNumber.dismissProgressDialog();
            Log.i(strings[13]);
            if (enterPhoneNumber.paused) {
                return;
            }
            else if (enterPhoneNumber.isFinishing()) {
                return;
            }
            else {
                enterPhoneNumber.showDialog(109);
            }
        }
        else if (result == 3) {
            enterPhoneNumber.dismissProgressDialog();
            Log.i(strings[16]);
            enterPhoneNumber.showMessageOrDefer(enterPhoneNumber.getString(R.string.register_check_connectivity, enterPhoneNumber.getString(R.string.connectivity_self_help_instructions)));
        }
        else if (result == 6) {
            enterPhoneNumber.dismissProgressDialog();
            Log.i(strings[11]);
            String countryName = enterPhoneNumber.verifier.textView == null ? enterPhoneNumber.verifier.text : enterPhoneNumber.verifier.textView.getText().toString();
            enterPhoneNumber.showMessageOrDefer(enterPhoneNumber.getString(R.string.register_bad_phone_too_long, countryName));
        }
        else if (result == 7) {
            enterPhoneNumber.dismissProgressDialog();
            Log.i(strings[0]);
            String countryName = enterPhoneNumber.verifier.textView == null ? enterPhoneNumber.verifier.text : enterPhoneNumber.verifier.textView.getText().toString();
            enterPhoneNumber.showMessageOrDefer(enterPhoneNumber.getString(R.string.register_bad_phone_too_short, countryName));
        }
        else if (result == 8) {
            enterPhoneNumber.dismissProgressDialog();
            Log.i(strings[4]);
            String countryName = enterPhoneNumber.verifier.textView == null ? enterPhoneNumber.verifier.text : enterPhoneNumber.verifier.textView.getText().toString();
            enterPhoneNumber.showMessageOrDefer(ViewInflater.formatNumber("" + enterPhoneNumber.verifier.editText.getText() + " " + enterPhoneNumber.verifier.searchEditText.getText()) + "\n" + enterPhoneNumber.getString(R.string.register_bad_format, countryName));
        }
        else if (result == 9) {
            enterPhoneNumber.dismissProgressDialog();
            Log.i(strings[5]);
            if (retryWaitSeconds == null) {
                enterPhoneNumber.showMessageOrDefer(enterPhoneNumber.getString(R.string.register_temporarily_unavailable));
                return;
            }
            try {
                long waitMillis = Long.parseLong(retryWaitSeconds) * 1000L;
                EnterPhoneNumber.pendingTimestamp = SystemClock.elapsedRealtime() + waitMillis;
                App.instance.scheduleAlarm(waitMillis);
                enterPhoneNumber.showMessageOrDefer(enterPhoneNumber.getString(R.string.register_temporarily_unavailable_with_time, DateFormatter.getDurationText(enterPhoneNumber, waitMillis)));
            }
            catch (NumberFormatException e) {
                enterPhoneNumber.showMessageOrDefer(enterPhoneNumber.getString(R.string.register_temporarily_unavailable));
            }
        }
        else if (result == 12) {
            enterPhoneNumber.dismissProgressDialog();
            Log.i(strings[8]);
            App.trialExpired = true;
            enterPhoneNumber.showDialogOrDefer(114);
        }
        else if (result == 14) {
            enterPhoneNumber.dismissProgressDialog();
            Log.i(strings[1]);
            String upgradeMessage = App.releaseChannel == 2 ? enterPhoneNumber.getString(R.string.register_should_upgrade_amazon_app_store) : App.releaseChannel != 0 ? enterPhoneNumber.getString(R.string.register_should_upgrade_website, strings[14]) : enterPhoneNumber.getString(R.string.register_should_upgrade_market);
            enterPhoneNumber.showMessageOrDefer(upgradeMessage);
        }
        else if (result == 11) {
            enterPhoneNumber.dismissProgressDialog();
            Log.w(strings[17]);
            if (retryWaitSeconds == null) {
                Log.w(strings[10]);
                enterPhoneNumber.showMessageOrDefer(enterPhoneNumber.getString(R.string.register_try_is_too_recent_unspecified));
                return;
            }
            try {
                long waitMillis = Long.parseLong(retryWaitSeconds) * 1000L;
                EnterPhoneNumber.pendingTimestamp = SystemClock.elapsedRealtime() + waitMillis;
                App.instance.scheduleAlarm(waitMillis);
                enterPhoneNumber.showMessageOrDefer(enterPhoneNumber.getString(R.string.register_try_is_too_recent, DateFormatter.getDurationText(enterPhoneNumber, waitMillis)));
            }
            catch (NumberFormatException e) {
                Log.w(strings[12]);
                enterPhoneNumber.showMessageOrDefer(enterPhoneNumber.getString(R.string.register_try_is_too_recent_unspecified));
            }
        }

    }

    @Override
    protected Object doInBackground(Object[] objectArray) {
        return requestCode((byte[][]) objectArray);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((Integer)o);
    }

    @Override
    protected void onPreExecute() {
        enterPhoneNumber.showDialog(9);
    }

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[22];
        String encoded = "";
        int state = -1;
        int index = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 76;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 57;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[pos] = (char)(key ^ chars[pos]);
            }

            String value = yo.ApplyYou((new String(chars)).intern());
            switch (state) {
                case 0: {
                    decoded[index] = value;
                    state = 1;
                    encoded = "";
                    index = 2;
                    break;
                }
                case 1: {
                    decoded[index] = value;
                    encoded = "";
                    state = 2;
                    index = 3;
                    break;
                }
                case 2: {
                    decoded[index] = value;
                    state = 3;
                    encoded = "";
                    index = 4;
                    break;
                }
                case 3: {
                    decoded[index] = value;
                    encoded = "";
                    state = 4;
                    index = 5;
                    break;
                }
                case 4: {
                    decoded[index] = value;
                    state = 5;
                    index = 6;
                    encoded = "";
                    break;
                }
                case 5: {
                    decoded[index] = value;
                    state = 6;
                    index = 7;
                    encoded = "";
                    break;
                }
                case 6: {
                    decoded[index] = value;
                    state = 7;
                    index = 8;
                    encoded = "";
                    break;
                }
                case 7: {
                    decoded[index] = value;
                    encoded = "";
                    state = 8;
                    index = 9;
                    break;
                }
                case 8: {
                    decoded[index] = value;
                    encoded = "";
                    state = 9;
                    index = 10;
                    break;
                }
                case 9: {
                    decoded[index] = value;
                    encoded = "";
                    state = 10;
                    index = 11;
                    break;
                }
                case 10: {
                    decoded[index] = value;
                    state = 11;
                    index = 12;
                    encoded = "";
                    break;
                }
                case 11: {
                    decoded[index] = value;
                    state = 12;
                    index = 13;
                    encoded = "";
                    break;
                }
                case 12: {
                    decoded[index] = value;
                    state = 13;
                    encoded = "";
                    index = 14;
                    break;
                }
                case 13: {
                    decoded[index] = value;
                    encoded = "";
                    state = 14;
                    index = 15;
                    break;
                }
                case 14: {
                    decoded[index] = value;
                    encoded = "";
                    state = 15;
                    index = 16;
                    break;
                }
                case 15: {
                    decoded[index] = value;
                    encoded = "";
                    state = 16;
                    index = 17;
                    break;
                }
                case 16: {
                    decoded[index] = value;
                    encoded = "";
                    index = 18;
                    state = 17;
                    break;
                }
                case 17: {
                    decoded[index] = value;
                    encoded = "";
                    state = 18;
                    index = 19;
                    break;
                }
                case 18: {
                    decoded[index] = value;
                    state = 19;
                    index = 20;
                    encoded = "";
                    break;
                }
                case 19: {
                    decoded[index] = value;
                    encoded = "";
                    state = 20;
                    index = 21;
                    break;
                }
                case 20: {
                    decoded[index] = value;
                    break decode;
                }
                default: {
                    decoded[index] = value;
                    encoded = "";
                    state = 0;
                    index = 1;
                    break;
                }
            }
        }
        strings = decoded;
    }
}
