/*
 * Inserts emoji into the conversation's entry field and deletes text on finish. onProgress
 * replaces the current selection with the code point's text and puts the cursor just after it.
 * onFinished sends a delete key press to the field.
 */
package com.quanotor;

import android.view.KeyEvent;

import com.lanvedor.util.TextFormatter;

class ConversationEmojiKeyListener implements ProgressListener {
    final Conversation conversation;

    ConversationEmojiKeyListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onProgress(int emojiCodePoint) {
        int selectionStart = Conversation.getEntry(this.conversation).getSelectionStart();
        int selectionEnd = Conversation.getEntry(this.conversation).getSelectionEnd();
        int start;
        // After this, selectionEnd holds the lower bound and selectionStart the upper one.
        if (selectionStart <= selectionEnd) {
            start = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = start;
        }
        // The whole text is rebuilt and set again. For example, "abcd" with selection 1..3 becomes
        // "a" followed by the emoji and then "d", and the cursor moves to 1 plus the emoji's text
        // length.
        StringBuilder sb = new StringBuilder(Conversation.getEntry(this.conversation).getText().toString());
        sb.replace(selectionEnd, selectionStart, TextFormatter.toText(emojiCodePoint));
        Conversation.getEntry(this.conversation).setText(sb);
        Conversation.getEntry(this.conversation).setSelection(selectionEnd + TextFormatter.textLength(emojiCodePoint));
    }

    @Override
    public void onFinished() {
        // KeyEvent(0, 67) is an ACTION_DOWN of KEYCODE_DEL, which removes the character before the
        // cursor. No matching up event is sent.
        Conversation.getEntry(this.conversation).dispatchKeyEvent(new KeyEvent(0, 67));
    }
}
