/*
 * Editor-action listener for the caption field of VideoPreviewActivity. When an Enter key event
 * arrives, it hides the soft keyboard and reports the action as handled. The system service name
 * passed to getSystemService is decoded once, when the class loads. Any other action, including
 * one with a null event, is left unhandled by returning false.
 */
package com.quanotor;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class HideKeyboardOnEnter implements TextView.OnEditorActionListener {
    final VideoPreviewActivity activity;
    private static final String strings;

    // Decodes the obfuscated string
    static {
        char[] stringObfuscatedChars = "".toCharArray();

        int length = stringObfuscatedChars.length;
        // XOR keys cycle through 51, 57, 53, 46 and 126 by index mod 5; for example, index 3 uses
        // 46.
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 51;
                break;
            case 1:
                stringObfuscatedChar ^= 57;
                break;
            case 2:
                stringObfuscatedChar ^= 53;
                break;
            case 3:
                stringObfuscatedChar ^= 46;
                break;
            default:
                stringObfuscatedChar ^= 126;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }

        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(stringObfuscatedChars).intern());
    }

    HideKeyboardOnEnter(final VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        boolean result = false;
        // The KeyEvent is null when the action did not come from an Enter key. The check therefore
        // avoids a NullPointerException and leaves such actions unhandled.
        if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(strings);
            // The window token comes from the caption entry, not from the view passed in; flag 0
            // asks for no special hiding behaviour.
            imm.hideSoftInputFromWindow(VideoPreviewActivity.getCaptionEntry(activity).getWindowToken(), 0);

            result = true;
        }
        return result;
    }
}
