/*
 * Contact picker for creating a new group, built on MultipleContactsSelector: the overrides supply
 * the button label, hint, header and title texts and the numeric limits. When the user confirms,
 * configureSelector either reports that no valid participant was picked or returns the joined ids
 * to the caller under the extra key in lookupStrings[0].
 */
package com.quanotor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvedor.util.Log;

public class GroupMembersSelector extends MultipleContactsSelector {
    private static final String[] lookupStrings;
    @Override
    protected int getButtonLabelRes() {
        return R.string.create;
    }

    @Override
    protected int getHintRes() {
        return R.string.groupchat_reach_limit;
    }

    @Override
    protected int getExtraCount() {
        // The extra count is taken from ConfigStore.retryLimit.
        return ConfigStore.retryLimit;
    }

    @Override
    protected int getLimit() {
        return 1;
    }

    @Override
    protected String getHeaderText() {
        return getString(R.string.add_group_participants).toUpperCase();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.new_group);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(lookupStrings[1]);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Log.i(lookupStrings[2]);

        super.onDestroy();
    }

    @Override
    protected void configureSelector() {
        // With an empty or null selection a toast is shown and the picker stays open; otherwise it
        // returns RESULT_OK carrying the ids and finishes.
        String selection = getSelectedJoinedIds();

        if (TextUtils.isEmpty(selection)) {
            App.showCenteredToast(this, getString(R.string.no_valid_participant), 0);
        } else {
            Intent intent = new Intent();
            intent.putExtra(lookupStrings[0], selection);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // decodes the log and lookup strings
    static {
        // Three slots filled in order 0, 1, 2 by the same XOR-then-ApplyYou scheme with its own
        // five-value key cycle; slot 0 is the result extra key, slots 1 and 2 are log messages.
        String[] strings = new String[3];
        String encoded = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 22;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 75;
                        break;
                    default:
                        key = 86;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    encoded = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
        lookupStrings = strings;
    }
}
