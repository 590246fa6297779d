/*
 * Click handler for AccountInfoActivity. It starts an activity from an Intent whose action is
 * strings[1] and whose data is the URI parsed from strings[0]; both strings come from a two-entry
 * table built when the class loads.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlClickListener implements android.view.View.OnClickListener {

    final AccountInfoActivity activity;

    OpenUrlClickListener(AccountInfoActivity accountinfoactivity) {
        super();
        activity = accountinfoactivity;
    }

    @Override
    public void onClick(View view) {
        // Uri.parse does not validate its input, so whatever strings[0] holds becomes the intent
        // data. startActivity throws ActivityNotFoundException when nothing can handle the intent.
        Intent intent = new Intent(strings[1], Uri.parse(strings[0]));
        activity.startActivity(intent);
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] result = new String[2];
        String encoded = "";
        int state = -1;
        String[] target = result;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int len = chars.length;
            for (int idx = 0; len > idx; idx++) {
                char ch = chars[idx];
                // The key repeats every five characters: 100, 34, 85, 77, 1. For example, index 4
                // is XOR-ed with 1.
                chars[idx] = (char) (ch ^ ((idx % 5) == 0 ? 100
                        : ((idx % 5) == 1 ? 34
                        : ((idx % 5) == 2 ? 85
                        : ((idx % 5) == 3 ? 77
                        : 1)))));
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            // The first pass (state -1) fills slot 0 and moves to state 0; the second fills slot
            // 1, publishes the array, and breaks out.
            switch (state) {
                case 0:
                    result[index] = decoded;
                    strings = target;
                    break;
                default:
                    result[index] = decoded;
                    ++index;
                    result = target;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
