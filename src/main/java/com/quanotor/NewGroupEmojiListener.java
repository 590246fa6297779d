/*
 * Inserts the text chosen from the emoji popup into the new group's name field. It replaces the
 * current selection and keeps the result within ConfigStore.batchSize code points. The popup is
 * dismissed first, whether or not the insert fits.
 */
package com.quanotor;

import com.lanvedor.util.TextFormatter;

class NewGroupEmojiListener
implements ProgressListener {
    final NewGroup group;

    NewGroupEmojiListener(NewGroup newGroup) {
        this.group = newGroup;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onProgress(int n) {
        NewGroup.getEmojiPopup(this.group).dismiss();
        int n2 = NewGroup.getGroupNameInput(this.group).getSelectionStart();
        int n3 = NewGroup.getGroupNameInput(this.group).getSelectionEnd();
        // The selection ends may be reversed, so the larger one is the end and the smaller one the
        // start of the span to replace.
        int n4 = n2 > n3 ? n2 : n3;
        int n5 = n2 > n3 ? n3 : n2;
        StringBuilder stringBuilder = new StringBuilder(NewGroup.getGroupNameInput(this.group).getText().toString());
        stringBuilder.replace(n5, n4, TextFormatter.toText(n));
        // Counting code points makes a surrogate pair count as one character; if the limit would
        // be passed, the field stays as it was.
        if (stringBuilder.codePointCount(0, stringBuilder.length()) <= ConfigStore.batchSize) {
            NewGroup.getGroupNameInput(this.group).setText((CharSequence)stringBuilder);
            // Example: "abc" with 1..2 selected and 2 chars inserted gives length 4; 1 <= 4 - 2,
            // so the cursor goes to 3, just after the insert.
            if (n5 <= -TextFormatter.textLength(n) + NewGroup.getGroupNameInput(this.group).length()) {
                NewGroup.getGroupNameInput(this.group).setSelection(n5 + TextFormatter.textLength(n));
            }
        }
    }
}
