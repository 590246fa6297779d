/*
 * Handles a click by writing a fixed message to the app's UI log and then calling App.sendUpdates.
 * The Advanced reference is stored at construction, but onClick does not read it.
 */
package com.quanotor;

import android.view.View;

class AdvancedClickListener2 implements View.OnClickListener {
    private static final String label;
    final Advanced advanced;

    static {
        // Builds label once, when the class loads. Each char is XORed with a mask chosen by its
        // index mod 5, so index 7 uses the case-2 mask. The result then goes through ApplyYou and
        // is interned.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int mask;
            switch (index % 5) {
                case 0:
                    mask = '~';
                    break;
                case 1:
                    mask = 'Q';
                    break;
                case 2:
                    mask = 'Q';
                    break;
                case 3:
                    mask = '\u001a';
                    break;
                default:
                    mask = 'b';
                    break;
            }
            chars[index] = (char) (mask ^ ch);
        }
        label = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    AdvancedClickListener2(Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(View view) {
        // The log line is written before sendUpdates runs.
        App.logToUi(label);
        App.sendUpdates();
    }
}
