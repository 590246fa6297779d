/*
 * When a value arrives through onProgress, dismisses the emoji popup and replaces the entry
 * field's selection with TextFormatter.toText of that value. It then places the caret just after
 * the inserted text.
 */
package com.quanotor.notification;

import com.lanvedor.util.TextFormatter;
import com.quanotor.ProgressListener;

class EmojiInsertListener implements ProgressListener {
    final PopupNotification notification;

    EmojiInsertListener(final PopupNotification notification) {
        this.notification = notification;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onProgress(int progress) {
        PopupNotification.getEmojiPopup(this.notification).dismiss();
        int cursorStart = PopupNotification.getEntryView(this.notification).getSelectionStart();

        int cursorEnd = PopupNotification.getEntryView(this.notification).getSelectionEnd();
        // Orders the bounds so cursorEnd holds the lower one; with a plain caret at 5, both are 5
        // and the replace inserts at 5.
        if (cursorStart <= cursorEnd) {
            int swap = cursorEnd;
            cursorEnd = cursorStart;
            cursorStart = swap;
        }

        StringBuilder builder = new StringBuilder(PopupNotification.getEntryView(this.notification).getText().toString());
        builder.replace(cursorEnd, cursorStart, TextFormatter.toText(progress));
        PopupNotification.getEntryView(this.notification).setText(builder);
        int emojiLength = TextFormatter.textLength(progress);
        cursorStart = PopupNotification.getEntryView(this.notification).length();
        // Moves the caret only when the spot after the insert lies within the new length;
        // inserting 2 characters at 5 into 10 gives a length of 12 and a caret at 7.
        if (cursorEnd <= cursorStart - emojiLength) {
            PopupNotification.getEntryView(this.notification).setSelection(cursorEnd + TextFormatter.textLength(progress));
        }
    }
}
