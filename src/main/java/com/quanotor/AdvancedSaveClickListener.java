/*
 * Handles a save click on the Advanced screen: it logs debugTag to the UI, then parses the field's
 * text as an integer and hands it to Advanced.runIoTestFor together with a new temp file from
 * App.cryptoHelper. I/O failures are logged as errors and unparsable numbers as warnings, so a
 * non-numeric entry does not escape the click handler.
 */
package com.quanotor;

import android.view.View;
import android.widget.EditText;

import com.lanvedor.util.Log;

import java.io.IOException;

class AdvancedSaveClickListener implements View.OnClickListener {
    private static final String debugTag;
    final Advanced advanced;
    final EditText inputField;

    // XOR-decodes the stored constant
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each char is XORed with one of five keys chosen by its position mod 5; for example
        // position 7 gives 7 % 5 = 2, key 68, and position 10 wraps back to key 92.
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        debugTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    AdvancedSaveClickListener(Advanced advanced, EditText editText) {
        this.advanced = advanced;
        this.inputField = editText;
    }

    @Override
    public void onClick(View view) {
        App.logToUi(debugTag);
        try {
            if (false) {
                throw (IOException) null;
            }
            // Arguments are evaluated left to right, so the temp file is created before
            // Integer.parseInt runs; empty text, non-digits or a value beyond int range then throw
            // NumberFormatException into the warning branch below.
            Advanced.runIoTestFor(this.advanced, App.cryptoHelper.createTempFile(), Integer.parseInt(this.inputField.getText().toString()));
        } catch (IOException e) {
            Log.logErrorException(e);
        } catch (NumberFormatException e2) {
            Log.logWarnException(e2);
        }
    }
}
