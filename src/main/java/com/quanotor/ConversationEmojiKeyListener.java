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
        int selectionStart = Conversation.getTextEntry(this.conversation).getSelectionStart();
        int selectionEnd = Conversation.getTextEntry(this.conversation).getSelectionEnd();
        int start;
        // After this, selectionEnd holds the lower bound and selectionStart the upper one.
        if (selectionStart <= selectionEnd) {
            start = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = start;
        }
        StringBuilder sb = new StringBuilder(Conversation.getTextEntry(this.conversation).getText().toString());
        sb.replace(selectionEnd, selectionStart, TextFormatter.fromCodePoint(emojiCodePoint));
        Conversation.getTextEntry(this.conversation).setText(sb);
        Conversation.getTextEntry(this.conversation).setSelection(selectionEnd + TextFormatter.charCount(emojiCodePoint));
    }

    @Override
    public void onFinished() {
        Conversation.getTextEntry(this.conversation).dispatchKeyEvent(new KeyEvent(0, 67));
    }
}
