/*
 * Handles the confirm button of RegisterPhone's dialog 21. It saves EnterPhoneNumber's ban reason
 * and details to a SharedPreferences file, sets EnterPhoneNumber.errorCode, resets verification,
 * stores 4 through App.storeInt, and replaces the current screen with VerifySms, passing along the
 * phone number. Which extras and error code are used depends on cellular availability, the retry
 * allowance and App.debugFlag.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanvedor.util.Log;

class RegisterPhoneClickListener implements DialogInterface.OnClickListener {

    private static final String[] strings;
    final RegisterPhone phoneActivity;

    RegisterPhoneClickListener(RegisterPhone phoneActivity) { this.phoneActivity= phoneActivity;	}

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] sv = encoded[index].toCharArray();
            for (int i = 0; i < sv.length; i++) {
                char c;
                switch (i % 5) {
                    case 0: c = 127; break;
                    case 1: c = 7; break;
                    case 2: c = 48; break;
                    case 3: c = 126; break;
                    default: c = 88; break;
                }
                sv[i] ^= c;
            }
            strings[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(sv).intern());
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int debugFlag = App.debugFlag;
        phoneActivity.removeDialog(21);
        SharedPreferences prefs = phoneActivity.getSharedPreferences(strings[3], 0);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(strings[0], EnterPhoneNumber.banReason);
        editor.putString(strings[6], EnterPhoneNumber.banDetails);
        // commit writes synchronously and returns false on failure; a failed save is only logged,
        // and the flow goes on.
        if (!editor.commit())
        {
            Log.e(strings[4]);
        }
        // With a cellular network, errorCode is 14 when a retry is allowed (0 if debugFlag is set)
        // and 0 otherwise, and the VerifySms intent also carries the registered value.
        if (phoneActivity.hasCellularNetwork()) {
            if (phoneActivity.canRetry()) {
                EnterPhoneNumber.errorCode = 14;
                if (debugFlag != 0) {
                    EnterPhoneNumber.errorCode = 0;
                }
            } else {
                EnterPhoneNumber.errorCode = 0;
            }
            phoneActivity.onVerificationReset();
            App.storeInt(phoneActivity, 4);
            Intent intent = new Intent(phoneActivity, VerifySms.class);
            intent.putExtra(strings[2], phoneActivity.registered);

            intent.putExtra(strings[7], phoneActivity.phoneNumber);
            // When debugFlag is nonzero, the method does not return here and also runs the block
            // below.
            if (debugFlag == 0) {
                phoneActivity.startActivity(intent);
                phoneActivity.finish();
                return;
            }
        }
        {
            // Reached without a cellular network, or after the branch above when debugFlag is set.
            // errorCode is 0, and the intent carries only the phone number, under strings[5]
            // rather than the strings[7] key the cellular path uses.
            EnterPhoneNumber.errorCode = 0;
            phoneActivity.onVerificationReset();
            Log.i(strings[1]);
            App.storeInt(phoneActivity, 4);

            Intent intent = new Intent(phoneActivity, VerifySms.class);
            intent.putExtra(strings[5], phoneActivity.phoneNumber);
            phoneActivity.startActivity(intent);
            phoneActivity.finish();
        }
    }
}
