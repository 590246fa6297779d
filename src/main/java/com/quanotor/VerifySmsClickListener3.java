/*
 * Dialog button handler for VerifySms dialog 37. It removes the dialog, sends the user back to
 * registration, then opens the describe-problem screen with a subject made of a fixed prefix plus
 * the subject given at construction.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsClickListener3 implements DialogInterface.OnClickListener {
    final VerifySms sms;
    /**
     * Prefix built once in the static initializer and joined with the subject on each click.
     */
    private final static String decodedStrings;
    final String subject;
    
    VerifySmsClickListener3(final VerifySms sms, final String subject) {
        this.sms = sms;
        this.subject = subject;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.sms.removeDialog(37);
        VerifySms.callGoToRegistration(this.sms);
        // String concatenation turns a null subject into the text "null"; the two null arguments
        // are passed on as they stand.
        UserFeedbackActivity.startDescribeProblemActivity(this.sms, VerifySmsClickListener3.decodedStrings + this.subject, null, null);
    }
    
    static {
        // Each character is XORed with a key that cycles by index modulo 5; the interned result is
        // passed through ApplyYou.
        final char[] charArray = "".toCharArray();
        int j = charArray.length;
        int n = 0;
        while (j > n) {
            final char c = charArray[n];
            char c2 = '\0';
            switch (n % 5) {
                case 0: {
                    c2 = '\u0013';
                    break;
                }
                case 1: {
                    c2 = 'D';
                    break;
                }
                case 2: {
                    c2 = '&';
                    break;
                }
                case 3: {
                    c2 = '\u001a';
                    break;
                }
                default: {
                    c2 = '7';
                    break;
                }
            }
            charArray[n] = (char)(c ^ c2);
            ++n;
        }
        decodedStrings = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
    }
}
