package com.quanotor;

import android.content.Intent;
import android.view.View;

/**
 * On a click from the Advanced screen it clears App.contactStore, finishes Advanced and starts
 * RegisterName with a boolean extra set to true under the decoded extraKey.
 */
class RegisterNameClickListener3 implements View.OnClickListener {
    private static final String extraKey;
    final Advanced advanced;

    // XOR-decodes the stored constant
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Keys repeat every five positions: positions 0 and 5 both use 100, and position 4 uses
        // the default key 41.
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        extraKey = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    RegisterNameClickListener3(Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(View view) {
        // The store is cleared before RegisterName starts, so that screen begins with an empty
        // store.
        App.contactStore.clearStore();
        Intent intent = new Intent(this.advanced, RegisterName.class);
        intent.putExtra(extraKey, true);
        // finish is called before startActivity; the launch still works because finishing takes
        // effect only after this handler returns.
        this.advanced.finish();
        this.advanced.startActivity(intent);
    }
}
