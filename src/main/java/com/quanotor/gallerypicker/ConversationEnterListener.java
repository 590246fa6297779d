/*
 * Hides the soft keyboard when Enter reaches the conversation text entry of the image preview
 * pager, and consumes that key. The service name used to look up the input manager is set once by
 * the static initializer, before any editor action can run.
 */
package com.quanotor.gallerypicker;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quanotor.ConversationTextEntry;

import jo.yousef.whatsapp.yo;

class ConversationEnterListener implements TextView.OnEditorActionListener {
    private static final String lookupKey;
    final ImagePreviewPagerAdapter owner;
    final ConversationTextEntry entry;
    
    ConversationEnterListener(final ImagePreviewPagerAdapter owner, final ConversationTextEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }
    
    @Override
    public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        // Key code 66 is KeyEvent.KEYCODE_ENTER. A null event, or any other key, returns false so
        // the editor's default handling still runs.
        if (keyEvent != null && keyEvent.getKeyCode() == 66) {
            ((InputMethodManager)this.owner.preview.getSystemService(ConversationEnterListener.lookupKey)).hideSoftInputFromWindow(this.entry.getWindowToken(), 0);
            return true;
        }
        return false;
    }
    
    // Decodes the service name
    static {
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char c = charArray[i];
            // The key cycles every five characters. For example, index 7 gives 7 % 5 = 2 and uses
            // the third key.
            final int key = switch (i % 5) {
                case 0 -> 59;
                case 1 -> 49;
                case 2 -> 16;
                case 3 -> 77;
                default -> 107;
            };
            charArray[i] = (char)(key ^ c);
        }
        lookupKey = yo.ApplyYou(new String(charArray).intern());
    }
}
