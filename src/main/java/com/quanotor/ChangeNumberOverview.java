/*
 * Screen that introduces the change-number flow. onCreate logs entry 1 of a two-entry string
 * table, records a CHANGE_NUMBER usage event and shows the change_number_overview layout. It also
 * puts an upper-cased Next button in the action bar whose clicks go to
 * ChangeNumberNextClickListener. onDestroy logs entry 0.
 */
package com.quanotor;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.lanvedor.fieldstats.UiUsageType;
import com.lanvedor.util.Log;

public class ChangeNumberOverview extends DialogToastActivity {
    private static final String[] lookupStrings;

    // Decodes the string table.
    static {
        // The first pass, in state -1, fills index 0. The second pass, in state 0, fills index 1
        // and publishes the array.
        String[] strings = new String[2];
        String STRING_ASSIGN = "";
        int state = -1;
        String[] target = strings;
        int index = 0;

        while (true) {
            char[] chars = STRING_ASSIGN.toCharArray();
            int length = chars.length;

            // Each char is XORed with a key chosen by its position modulo 5, and the result is
            // interned and passed through ApplyYou.
            for (int pos = 0; length > pos; ++pos) {
                char current = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 120;
                        break;
                }

                chars[pos] = (char) (key ^ current);
            }

            STRING_ASSIGN = (new String(chars)).intern();
            STRING_ASSIGN = jo.yousef.whatsapp.yo.ApplyYou(STRING_ASSIGN);
            switch (state) {
                case 0:
                    target[index] = STRING_ASSIGN;
                    lookupStrings = strings;
                    break;
                default:
                    target[index] = STRING_ASSIGN;
                    index = 1;
                    target = strings;
                    STRING_ASSIGN = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String s1 = lookupStrings[1];
        Log.i(s1);
        super.onCreate(savedInstanceState);
        UiUsageType changeNumberEvent = UiUsageType.CHANGE_NUMBER;
        CallStats.logEvent(changeNumberEvent);
        ActionBar actionBar = this.getSupportActionBar();
        boolean enabled = true;
        actionBar.setDisplayHomeAsUpEnabled(enabled);
        // Up navigation and custom action bar views are both turned on before
        // ActionBarHelper.createActionButton receives the action bar.
        actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(enabled);
        int contentLayout = R.layout.change_number_overview;
        this.setContentView(contentLayout);
        String nextText = this.getString(R.string.next);
        // toUpperCase() with no argument uses the device's default locale.
        String nextTextCaps = nextText.toUpperCase();
        ChangeNumberNextClickListener nextListener = new ChangeNumberNextClickListener(this);
        ActionBarHelper.createActionButton(this, this.getSupportActionBar(), nextTextCaps, nextListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logged after super.onDestroy has run.
        String s1 = lookupStrings[0];
        Log.i(s1);
    }
}
