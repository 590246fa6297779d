package com.quanotor;

import android.content.Intent;
import android.view.View;

import com.lanvedor.util.ClickHandler;
import com.lanvedor.util.Log;

class CountryPickerClickListener extends ClickHandler {
    final RegisterPhone activity;

    CountryPickerClickListener(RegisterPhone phone) {
        activity = phone;
    }

    @Override
    public void handleClick(View view) {
        Log.i(strings[0] + RegisterPhone.getConfirmDialog(activity) + strings[1] + activity.progressDialog);
        if (RegisterPhone.getConfirmDialog(activity) != null || activity.progressDialog != null) {
            Log.i(strings[2] + RegisterPhone.getConfirmDialog(activity) + strings[3] + activity.progressDialog);
            return;
        }
        Intent intent = new Intent(activity, CountryPicker.class);
        intent.putExtra(CountryPicker.extraNumber, activity.verifier.searchEditText.getText().toString());
        activity.startActivityForResult(intent, 0);
        activity.verifier.searchEditText.removeTextChangedListener(activity.verifier.numberWatcher);
        RegisterPhone.setResultPending(activity, true);
        if (App.debugFlag == 0) {
            return;
        }
        Log.i(strings[2] + RegisterPhone.getConfirmDialog(activity) + strings[3] + activity.progressDialog);
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] table = new String[4];
        String encoded = "";
        int state = -1;
        String[] result = table;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 19;
                        break;
                    default:
                        key = 82;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    table[index] = decoded;
                    encoded = "";
                    index = 2;
                    table = result;
                    state = 1;
                    continue;
                case 1:
                    table[index] = decoded;
                    index = 3;
                    table = result;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    table[index] = decoded;
                    strings = result;
                    break;
                default:
                    table[index] = decoded;
                    encoded = "";
                    index = 1;
                    table = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
