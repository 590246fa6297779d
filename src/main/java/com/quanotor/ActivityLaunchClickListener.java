/*
 * Dialog click listener that starts an activity for a fixed intent action, using the owning
 * preference activity as the context. The action string is built once, in the static initializer,
 * when the class loads.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;

class ActivityLaunchClickListener implements DialogInterface.OnClickListener {
    final DialogToastPreferenceActivity activity;

    ActivityLaunchClickListener(DialogToastPreferenceActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Both the dialog and the button index are ignored, so every button wired to this listener
        // launches the same intent.
        Intent in = new Intent(intentAction);
        activity.startActivity(in);
    }

    private static final String intentAction;
    // Decodes the obfuscated intent action
    static {
        // Each character is XORed with a key that repeats every five positions, and the result is
        // passed through ApplyYou before being interned.
        char[] _chars = "".toCharArray();
        int _length = _chars.length;
        for (int _i = 0; _length > _i; ++_i) {
            char _char = _chars[_i];
            _chars[_i] = (char) (_char ^ ((char) (_i % 5 != 0 ? (_i % 5 != 1 ? (_i % 5 != 2 ? (_i % 5 != 3 ? 16 : 77) : 103) : 36) : 28)));
        }
        intentAction = jo.yousef.whatsapp.yo.ApplyYou(new String(_chars).intern());
    }
}
