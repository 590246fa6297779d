/*
 * On a progress callback, dismisses the register-name screen's helper and puts the text
 * TextFormatter produces for the progress value in place of the name input's selection. The change
 * is kept only if the name stays within 25 characters.
 */
package com.quanotor;

import com.lanvedor.util.TextFormatter;

class EmojiInsertListener3 implements ProgressListener {
    final RegisterName registerName;

    EmojiInsertListener3(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onProgress(int progress) {
        RegisterName.getLayoutHelper(this.registerName).dismiss();

        int lIndex = RegisterName.getNameInput(this.registerName).getSelectionStart();
        int tIndex = RegisterName.getNameInput(this.registerName).getSelectionEnd();

        // Order the selection bounds so that tIndex holds the lower one.
        if (lIndex <= tIndex) {
            int tmp = tIndex;
            tIndex = lIndex;
            lIndex = tmp;
        }

        StringBuilder nameBuilder = new StringBuilder(RegisterName.getNameInput(this.registerName).getText().toString());
        // Example: with "Ana" selected from 1 to 3 and a two-character insert, the builder becomes
        // "A" plus the insert, 3 characters long, so it is applied.
        nameBuilder.replace(tIndex, lIndex, TextFormatter.toText(progress));
        // A longer result is dropped silently, leaving the input and its selection unchanged.
        if (nameBuilder.length() <= 25) {
            RegisterName.getNameInput(this.registerName).setText(nameBuilder);
            // The caret moves just past the inserted text, but only when that position lies inside
            // the new text.
            if (tIndex <= RegisterName.getNameInput(this.registerName).length() - TextFormatter.textLength(progress))
                RegisterName.getNameInput(this.registerName).setSelection(tIndex + TextFormatter.textLength(progress));
        }
    }

    @Override
    public void onFinished() {
    }
}
