/*
 * Looks up a country name for the text typed into a field and stores it in the shared
 * TextWatcherHolder. When a name is found, it passes the name to ChangeNumber and moves focus to
 * the holder's search field.
 */
package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvedor.util.Log;

import java.io.IOException;

class ChangeNumberTextWatcher implements TextWatcher {
    private static final String[] strings;
    final ChangeNumber changeNumber;
    private TextWatcherHolder form;

    public ChangeNumberTextWatcher(ChangeNumber changeNumber, TextWatcherHolder form) {
        this.changeNumber = changeNumber;
        this.form = form;
    }

    static {
        String[] tmp = new String[2];
        String str = "";
        int i = -1;
        String[] strFin = tmp;
        int ii = 0;
        // Runs two passes. The first pass (i is -1) stores at index 0 and sets i to 0; the second
        // stores at index 1 and publishes the array. Each character is XORed with a key chosen by
        // its index mod 5, then passed to ApplyYou.
        while (true) {
            char[] charArr = str.toCharArray();
            int len = charArr.length;
            for (int i2 = 0; len > i2; i2++) {
                charArr[i2] = (char) (charArr[i2] ^ (i2 % 5 != 0 ? i2 % 5 != 1 ? i2 % 5 != 2 ? i2 % 5 != 3 ? 23 : 127 : 6 : 40 : '~'));
            }
            String newObj = String.valueOf(charArr).intern();
            String val = jo.yousef.whatsapp.yo.ApplyYou(newObj);
            switch (i) {
                case 0:
                    strFin[ii] = val;
                    strings = strFin;
                    break;
                default:
                    strFin[ii] = val;
                    ii = 1;
                    strFin = tmp;
                    str = "";
                    i = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String ret = null;
        // If the lookup throws, form.text keeps its previous value and ret stays null, so the
        // block below is skipped.
        try {
            if (s == null || s.length() <= 0) {
                this.form.text = null;
            } else {
                ret = IntArrayParser.getCountryName(s.toString());
                this.form.text = ret;
            }
        } catch (IOException e) {
            Log.logErrorWithCause(strings[1], e);
        }
        if (!this.form.editText.getText().toString().equals("") && ret != null) {
            ChangeNumber.bindFieldWatcher(this.changeNumber, ret, this.form);
            // replaceAll treats strings[0] as a regular expression, so every match is removed from
            // the search field.
            this.form.searchEditText.setText(this.form.searchEditText.getText().toString().replaceAll(strings[0], ""));
            if (this.form.editText.hasFocus()) {
                this.form.searchEditText.requestFocus();
            }
        }
    }
}
