/*
 * Handles Next on the phone-registration screen. It validates the country code and number, and on
 * bad input shows a message for the field at fault and moves focus there. Valid input is saved to
 * preferences. EnterPhoneNumber.errorCode then picks what runs: a RequestCodeTask, a
 * RegisterCodeTask, or a reset followed by dialog 21.
 */
package com.quanotor;

import android.content.SharedPreferences;
import android.view.View;

import com.lanvedor.util.ClickHandler;
import com.lanvedor.util.Log;

import java.io.IOException;

class RegisterNextClickListener extends ClickHandler {
    /**
     * Filled once by the static block; indexes 1 and 7 are replaceAll patterns, 2, 4, 6 and 8 are
     * preference names or keys, and the rest are log texts.
     */
    private static final String[] strings;
    final RegisterPhone phone;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key chosen by its position modulo five, so the five keys
        // repeat along the string.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 107;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 46;
                        break;
                    default:
                        key = 98;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
    }

    RegisterNextClickListener(RegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        int debugFlag = App.debugFlag;
        // Taps are ignored while a result is pending; the countdown is read here because
        // formatHint needs it later.
        if (!RegisterPhone.isResultPending(this.phone)) {
            int countdownSeconds = RegisterPhone.getCountdownSeconds(this.phone);
            String countryCode = this.phone.getCountryCodeText().replaceAll(strings[1], "");
            String phoneNumber = this.phone.getPhoneText();
            switch (EnterPhoneNumber.validatePhoneNumber(countryCode, phoneNumber)) {
                // With debugFlag 0, result 1 breaks out and goes on to save; with any other
                // debugFlag it is handled like 2. Results 2 to 7 each show their message and
                // return, and 3 also clears the country-code box.
                case 1:
                    if (debugFlag == 0) {
                        break;
                    }
                    // falls through
                case 2:
                    this.phone.showStatusMessage(R.string.register_bad_cc_length);
                    this.phone.verifier.editText.requestFocus();
                    return;
                case 3:
                    this.phone.showStatusMessage(R.string.register_bad_cc_valid);
                    this.phone.verifier.editText.setText("");
                    this.phone.verifier.editText.requestFocus();
                    return;
                case 4:
                    this.phone.showStatusMessage(R.string.register_empty_phone);
                    this.phone.verifier.searchEditText.requestFocus();
                    return;
                case 5:
                    this.phone.showMessageOrDefer(this.phone.getString(R.string.register_bad_phone_too_short, this.phone.verifier.textView.getText()));
                    this.phone.verifier.searchEditText.requestFocus();
                    return;
                case 6:
                    this.phone.showMessageOrDefer(this.phone.getString(R.string.register_bad_phone_too_long, this.phone.verifier.textView.getText()));
                    this.phone.verifier.searchEditText.requestFocus();
                    return;
                case 7:
                    this.phone.showMessageOrDefer(this.phone.getString(R.string.register_bad_phone, this.phone.verifier.textView.getText()));
                    this.phone.verifier.searchEditText.requestFocus();
                    return;
                default:
                    break;
            }

            // Only result 1 with debugFlag 0 or an unlisted result gets here.
            int parsedCountryCode = Integer.parseInt(countryCode);
            String number = phoneNumber.replaceAll(strings[7], "");

            // If the lookup throws IOException, the error is logged and the stripped input number
            // is kept.
            try {
                number = IntArrayParser.getNationalNumber(parsedCountryCode, number);
            } catch (IOException e) {
                Log.logErrorWithCause(strings[9], e);
            }

            Log.i(strings[5] + countryCode + strings[11] + number);
            App.instance.activityTracker.onActivity(this.phone);
            // A country code or number that differs from the saved pair sets errorCode to 7, which
            // forces a fresh code request below.
            boolean sameCountryCode = countryCode.equals(RegisterPhone.getCountryCode(this.phone));
            if (!sameCountryCode || !number.equals(RegisterPhone.getSavedNumber(this.phone))) {
                Log.i(strings[10]);
                EnterPhoneNumber.errorCode = 7;
            }

            EnterPhoneNumber.banReason = countryCode;
            EnterPhoneNumber.banDetails = number;
            RegisterPhone.saveSelectedCountryOf(this.phone);
            RegisterPhone.savePhoneNumberOf(this.phone);
            SharedPreferences.Editor editor = this.phone.getPreferences(0).edit();
            editor.putString(strings[4], EnterPhoneNumber.banReason);
            editor.putString(strings[6], EnterPhoneNumber.banDetails);
            // A failed commit only logs a warning; the flow goes on.
            if (!editor.commit()) {
                Log.w(strings[3]);
            }

            // With no connection the values stay saved, but no task starts.
            if (!App.isNetworkConnected()) {
                Log.i(strings[0]);
                this.phone.showMessageOrDefer(this.phone.getString(R.string.register_check_connectivity,
                        this.phone.getString(R.string.connectivity_self_help_instructions)));
                return;
            }

            if (EnterPhoneNumber.errorCode == 7) {
                RegisterPhone.resetRegistrationOf(this.phone);
                String normalized = App.normalizeNumber(EnterPhoneNumber.banReason + EnterPhoneNumber.banDetails);
                // The stored key for the full normalized number is reused; a new AES key is
                // generated and persisted only when none exists.
                byte[] sealed = IntegrityGuard.readKeyFor(normalized);
                if (sealed == null) {
                    sealed = IntegrityGuard.generateAesKey();
                    IntegrityGuard.sealAndPersist(sealed, normalized);
                }

                String hint = RegisterPhone.formatHint(this.phone, countdownSeconds, EnterPhoneNumber.banReason, EnterPhoneNumber.banDetails);
                SharedPreferences.Editor appEditor = App.instance.getSharedPreferences(strings[8], 0).edit();
                appEditor.putString(strings[2], hint);
                if (!appEditor.commit()) {
                    Log.e(strings[12]);
                }

                // The byte arrays go in a fixed order (country code, number, key, hint), and the
                // strings are encoded with the platform default charset.
                TaskRunner.execute(new RequestCodeTask(this.phone, null, RegisterPhone.getRetryRunnable(this.phone)), new byte[][]{EnterPhoneNumber.banReason.getBytes(), EnterPhoneNumber.banDetails.getBytes(), sealed, hint.getBytes()});
                // With a nonzero debugFlag the handler goes on to the checks below instead of
                // returning.
                if (debugFlag == 0) {
                    return;
                }
            }

            if (EnterPhoneNumber.errorCode == 14) {
                TaskRunner.execute(new RegisterCodeTask(this.phone, null, RegisterPhone.getRetryRunnable(this.phone)), new String[0]);
                if (debugFlag == 0) {
                    return;
                }
            }

            // Any other state ends here: errorCode becomes 15, verification is reset, and dialog
            // 21 is shown only on an activity that is neither paused nor finishing.
            EnterPhoneNumber.errorCode = 15;
            this.phone.onVerificationReset();
            if (!this.phone.paused && !this.phone.isFinishing()) {
                this.phone.showDialog(21);
            }
        }
    }
}
