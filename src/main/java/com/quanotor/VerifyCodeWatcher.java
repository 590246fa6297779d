/*
 * Keeps the verification code field in the form first half, dash, second half while the user
 * types, and submits the code once all its digits are present. beforeTextChanged saves the text as
 * it was before each edit. afterTextChanged compares against it to handle a deleted dash, rebuilds
 * the text and restores the cursor. onTextChanged checks a full-length code and either starts a
 * SendTask or shows dialog 33.
 */
package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;

class VerifyCodeWatcher
implements TextWatcher {
    private String previousText;
    final VerifySms sms;

    VerifyCodeWatcher(VerifySms verifySms) {
        this.sms = verifySms;
        this.previousText = "";
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int n2 = App.debugFlag;
        // Detached during the rewrite so that setText below does not call this method again; it is
        // reattached at the end.
        VerifySms.getCodeInput(this.sms).removeTextChangedListener(this);
        int n3 = VerifySms.getCodeInput(this.sms).getSelectionStart();
        // Non-breaking spaces are removed before any length or position check.
        String string = editable.toString().replace(Character.toString('\u00a0'), "");
        // Split point: with a 6-digit code, n4 is 3 and the dash sits at index 3.
        int n4 = VerifySms.getCodeLength() / 2;
        adjust: {
            // Catches an edit that only deleted the dash: the old text starts with the new one and
            // had a dash, and the new one has none. The digit before the dash is then removed too
            // and the cursor steps back one, so backspace goes past the dash.
            if (string.length() > 0 && this.previousText.startsWith(string) && this.previousText.indexOf(45) >= 0 && string.indexOf(45) < 0) {
                string = string.substring(0, -1 + string.length());
                n3 += -1;
                if (n2 == 0) {
                    break adjust;
                }
            }
            // If the dash is at the cursor and the cursor is at n4 + 1, the cursor steps over the
            // dash.
            if (string.length() > n3 && string.indexOf(45) == n3 && n3 == n4 + 1) {
                n3 += 1;
            }
        }
        String string2 = string.replace(Character.toString('-'), "");
        int n5 = string2.length();
        // n5 is the cursor limit: the digit count, plus one when there are more digits than n4
        // because the dash comes before them.
        if (n5 > n4) {
            n5 += 1;
        }
        while (string2.length() < n4) {
            string2 = String.valueOf(string2) + "";
            if (n2 == 0) continue;
            break;
        }
        // Example: digits 12345 with a 6-digit code give 123-45.
        String string3 = String.valueOf(string2.substring(0, n4)) + "-" + string2.substring(n4, Math.min(VerifySms.getCodeLength(), string2.length()));
        while (string3.length() < 1 + VerifySms.getCodeLength()) {
            string3 = String.valueOf(string3) + "";
            if (n2 == 0) continue;
            break;
        }
        VerifySms.getCodeInput(this.sms).setText(string3);
        // The cursor is kept within both the digit limit and the new text length.
        int n6 = Math.min(n5, string3.length());
        VerifySms.getCodeInput(this.sms).setSelection(Math.min(n3, n6));
        VerifySms.getCodeInput(this.sms).addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int n2, int n3, int n4) {
        if (charSequence != null) {
            this.previousText = charSequence.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int n2, int n3, int n4) {
        if (charSequence != null) {
            String string = charSequence.toString().replace(Character.toString('\u00a0'), "").replace(Character.toString('-'), "");
            // Only a code of full length, counted without the dash and non-breaking spaces, is
            // checked.
            if (string.length() == VerifySms.getCodeLength()) {
                boolean bl = VerifySms.callIsValidCode(this.sms, string);
                if (bl) {
                    // A valid code starts SendTask with the digits. An invalid one shows dialog
                    // 33, unless the activity is finishing.
                    TaskRunner.execute(new SendTask(this.sms), new String[]{string});
                    if (App.debugFlag == 0) {
                        return;
                    }
                }
                if (!this.sms.isFinishing()) {
                    this.sms.showDialog(33);
                }
            }
        }
    }
}
