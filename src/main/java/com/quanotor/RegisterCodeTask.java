package com.quanotor;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

import java.io.IOException;

public class RegisterCodeTask
extends AsyncTask {
    private static final String[] strings;
    String tokenHint = strings[54];
    String phoneNumber = strings[55];
    Runnable successCallback;
    Runnable failureCallback;
    MessageInfo result;
    final EnterPhoneNumber activity;

    protected RegisterCodeTask(EnterPhoneNumber enterPhoneNumber, Runnable runnable, Runnable runnable2) {
        this.activity = enterPhoneNumber;
        this.successCallback = runnable;
        this.failureCallback = runnable2;
    }

    private void completeRegistration(String string2, boolean bl, String string3) {
        EnterPhoneNumber.pendingMessage2 = string2;
        App.storeToken(App.instance, VerifyNumber.appendRandomDigits(EnterPhoneNumber.pendingMessage2));
        EnterPhoneNumber.errorCode = 15;
        this.activity.onVerificationReset();
        this.activity.registered = bl;
        if (string3 != null) {
            VerifyNumber.phoneNumber = string3;
        }
        this.activity.setRegistered(this.activity.registered);
        if (this.successCallback != null) {
            this.successCallback.run();
        }
        if (this.failureCallback != null) {
            this.failureCallback.run();
        }
    }

    protected VerifyResult requestCode(String[] arrstring) {
        VerifyResult verifyResult = VerifyResult.ERROR_UNSPECIFIED;
        long l = SystemClock.elapsedRealtime();
        if (l < EnterPhoneNumber.pendingTimestamp) {
            this.result = new MessageInfo(VerifyResult.ERROR_TOO_RECENT);
            this.result.url = "" + (EnterPhoneNumber.pendingTimestamp - l) / 1000;
            return VerifyResult.ERROR_TOO_RECENT;
        }
        try {
            this.result = VerifyNumber.createRequest(this.activity, EnterPhoneNumber.banReason, EnterPhoneNumber.banDetails, this.tokenHint, VerifyNumber.phoneNumber);
            verifyResult = this.result.owner;
        }
        catch (IOException e) {
            String string2 = e.toString();
            Log.e(strings[57] + this.phoneNumber + strings[56] + string2);
            if (string2 != null && string2.contains(strings[58])) {
                verifyResult = VerifyResult.ERROR_UNSPECIFIED;
                if (App.debugFlag == 0) return verifyResult;
            }
            verifyResult = VerifyResult.ERROR_CONNECTIVITY;
        }
        catch (Exception e) {
            Log.logErrorWithCause(strings[60] + this.phoneNumber + strings[59], e);
        }
        return verifyResult;
    }

    @Override
    protected Object doInBackground(Object[] arrobject) {
        return this.requestCode((String[])arrobject);
    }

    protected void handleResult(VerifyResult verifyResult) {
        int n = App.debugFlag;
        this.activity.savePhoneNumber("");
        this.activity.dismissProgressDialog();
        EnterPhoneNumber.errorCode = 14;
        this.activity.onVerificationReset();
        if (this.result == null) {
            if (this.activity.paused) return;
            if (this.activity.isFinishing()) return;
            this.activity.showDialog(109);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.YES_WITH_CODE) {
            Log.checkCondition(this.result.caption != null);
            this.completeRegistration(this.result.caption, false, null);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.OK) {
            if (this.result.name != null && this.result.data != null && this.result.timestamp != 0) {
                Log.i(strings[27]);
                if (this.successCallback != null) {
                    this.successCallback.run();
                }
                App.storeName(App.instance, this.result.name);
                IntegrityGuard.verifyKeyFor(this.result.data, this.result.name);
                VerifyNumber.persistBoolean(this.result.fromMe);
                try {
                    ServiceExpiry.applyEvent(EventType.WHATSAPP_INITIATED, this.result.timestamp * 1000L);
                }
                catch (NumberFormatException e) {
                    Log.e(strings[33]);
                }
                this.activity.onRegistrationChanged(false);
                if (n == 0) return;
            }
            Log.e(strings[14]);
            if (this.activity.paused) return;
            if (this.activity.isFinishing()) return;
            this.activity.showDialog(22);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.YES) return;
        EnterPhoneNumber.errorCode = 14;
        this.activity.onVerificationReset();
        if (verifyResult == VerifyResult.ERROR_TEMPORARILY_UNAVAILABLE) {
            Log.i(strings[2] + this.phoneNumber + strings[43]);
            this.completeRegistration(null, true, strings[0]);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_NEXT_METHOD) {
            Log.i(strings[53] + this.phoneNumber + strings[12]);
            this.completeRegistration(null, true, strings[17]);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_NO_ROUTES) {
            Log.i(strings[19] + this.phoneNumber + strings[48]);
            this.completeRegistration(null, true, strings[46]);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_UNSPECIFIED) {
            Log.w(strings[31] + this.phoneNumber + strings[41]);
            if (this.activity.paused) return;
            if (this.activity.isFinishing()) return;
            this.activity.showDialog(109);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_TOO_MANY) {
            Log.w(strings[35] + this.phoneNumber + strings[9]);
            this.completeRegistration(null, true, strings[3]);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_TOO_MANY_ALL_METHODS) {
            Log.w(strings[6] + this.phoneNumber + strings[24]);
            this.completeRegistration(null, true, strings[29]);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_TOO_MANY_GUESSES) {
            Log.w(strings[36] + this.phoneNumber + strings[18]);
            this.completeRegistration(null, true, strings[39]);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_CONNECTIVITY) {
            this.activity.showMessageOrDefer(this.activity.getString(R.string.register_check_connectivity, this.activity.getString(R.string.connectivity_self_help_instructions)));
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_BAD_PARAMETER) {
            Log.e(strings[42] + this.phoneNumber + strings[20]);
            App.logToUi(strings[47]);
            if (this.activity.paused) return;
            if (this.activity.isFinishing()) return;
            this.activity.showDialog(22);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_MISSING_PARAMETER) {
            Log.e(strings[49] + this.phoneNumber + strings[30]);
            App.logToUi(strings[32]);
            if (this.activity.paused) return;
            if (this.activity.isFinishing()) return;
            this.activity.showDialog(22);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_OLD_VERSION) {
            Log.w(strings[15] + this.phoneNumber + strings[16]);
            App.trialExpired = true;
            this.activity.showDialogOrDefer(114);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_TOO_RECENT) {
            Log.w(strings[21] + this.phoneNumber + strings[13]);
            if (this.result.url != null) {
                try {
                    long l = Long.parseLong(this.result.url) * 1000L;
                    EnterPhoneNumber.pendingTimestamp = SystemClock.elapsedRealtime() + l;
                    App.instance.scheduleAlarm(l);
                    this.activity.showMessageOrDefer(this.activity.getString(R.string.register_try_is_too_recent, DateFormatter.getDurationText(this.activity, l)));
                    return;
                }
                catch (NumberFormatException e) {
                    Log.w(strings[1] + this.phoneNumber + strings[7]);
                    this.activity.showMessageOrDefer(this.activity.getString(R.string.register_try_is_too_recent_unspecified));
                    if (n == 0) return;
                }
            }
            Log.w(strings[10] + this.phoneNumber + strings[5]);
            this.activity.showMessageOrDefer(this.activity.getString(R.string.register_try_is_too_recent_unspecified));
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_BLOCKED) {
            Log.e(strings[50] + this.phoneNumber + strings[37]);
            this.activity.showDialogOrDefer(23);
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_PROVIDER_TIMEOUT) {
            Log.w(strings[44] + this.phoneNumber + strings[51]);
            if (this.result.url != null) {
                try {
                    long l = Long.parseLong(this.result.url) * 1000L;
                    EnterPhoneNumber.pendingTimestamp = SystemClock.elapsedRealtime() + l;
                    App.instance.scheduleAlarm(l);
                    this.activity.showMessageOrDefer(this.activity.getString(R.string.register_sms_provider_timeout, DateFormatter.getDurationText(this.activity, l)));
                    return;
                }
                catch (NumberFormatException e) {
                    Log.w(strings[11] + this.phoneNumber + strings[34]);
                    this.activity.showMessageOrDefer(this.activity.getString(R.string.register_sms_provider_timeout_unspecified));
                    if (n == 0) return;
                }
            }
            Log.w(strings[4] + this.phoneNumber + strings[22]);
            this.activity.showMessageOrDefer(this.activity.getString(R.string.register_sms_provider_timeout_unspecified));
            if (n == 0) return;
        }
        if (verifyResult == VerifyResult.ERROR_PROVIDER_UNROUTABLE) {
            Log.w(strings[28] + this.phoneNumber + strings[25]);
            if (this.result.url != null) {
                try {
                    long l = Long.parseLong(this.result.url) * 1000L;
                    EnterPhoneNumber.pendingTimestamp = SystemClock.elapsedRealtime() + l;
                    App.instance.scheduleAlarm(l);
                    this.activity.showMessageOrDefer(this.activity.getString(R.string.register_sms_provider_unroutable, DateFormatter.getDurationText(this.activity, l)));
                    return;
                }
                catch (NumberFormatException e) {
                    Log.w(strings[40] + this.phoneNumber + strings[45]);
                    this.activity.showMessageOrDefer(this.activity.getString(R.string.register_sms_provider_unroutable_unspecified));
                    if (n == 0) return;
                }
            }
            Log.w(strings[52] + this.phoneNumber + strings[38]);
            this.activity.showMessageOrDefer(this.activity.getString(R.string.register_sms_provider_unroutable_unspecified));
            if (n == 0) return;
        }
        if (verifyResult != VerifyResult.ERROR_BAD_TOKEN) return;
        Log.w(strings[23] + this.phoneNumber + strings[26]);
        String string2 = App.releaseChannel == 2 ? this.activity.getString(R.string.register_should_upgrade_amazon_app_store) : (App.releaseChannel == 0 ? this.activity.getString(R.string.register_should_upgrade_market) : this.activity.getString(R.string.register_should_upgrade_website, strings[8]));
        this.activity.showMessageOrDefer(string2);
    }

    @Override
    protected void onPostExecute(Object object) {
        this.handleResult((VerifyResult)((Object)object));
    }

    @Override
    protected void onPreExecute() {
        EnterPhoneNumber.pendingMessage2 = null;
        if (!this.activity.isFinishing()) {
            this.activity.showDialog(9);
        }
    }

    // Decodes the obfuscated string table: XOR with a 5-byte key, then ApplyYou
    static {
        String[] arrstring = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        String[] arrstring2 = new String[61];
        for (int n3 = 0; n3 < arrstring2.length; n3++) {
            char[] arrc = arrstring[n3].toCharArray();
            int n = arrc.length;
            for (int n2 = 0; n > n2; n2++) {
                int key;
                switch (n2 % 5) {
                    case 0: {
                        key = 64;
                        break;
                    }
                    case 1: {
                        key = 43;
                        break;
                    }
                    case 2: {
                        key = 10;
                        break;
                    }
                    case 3: {
                        key = 84;
                        break;
                    }
                    default: {
                        key = 2;
                        break;
                    }
                }
                arrc[n2] = (char)(key ^ arrc[n2]);
            }
            arrstring2[n3] = yo.ApplyYou(new String(arrc).intern());
        }
        strings = arrstring2;
    }
}
