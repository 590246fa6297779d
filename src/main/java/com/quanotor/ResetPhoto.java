/*
 * Finishes at once with result code -1 (RESULT_OK) and a true boolean extra under resultKey,
 * showing no screen.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jo.yousef.whatsapp.yo;

public class ResetPhoto extends Activity {

    private static final String resultKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(ResetPhoto.resultKey, true);
        this.setResult(-1, result);
        this.finish();
    }


    static {
        String K = "";
        char[] CA = K.toCharArray();

        // Each character is XORed with one of five keys picked by its index mod 5 before
        // yo.ApplyYou produces the extra's key.
        for (int i = 0; i < CA.length; i++) {
            CA[i] = (char) (CA[i] ^ (char) (i % 5 == 0 ? 43 : i % 5 == 1 ? 89 : i % 5 == 2 ? 87 : i % 5 == 3 ? 63 : 123));
        }

        K = new String(CA);
        resultKey = yo.ApplyYou(K.intern());
    }
}
