package com.quanotor;

import com.lanvedor.util.TextFormatter;

class EmojiInsertListener2 implements EmojiPickerListener {

	final EmojiEditTextDialog owner;

	EmojiInsertListener2(EmojiEditTextDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {}

	@Override
	public void onProgress(int emoji) {
		EmojiEditTextDialog.getEmojiPopup(this.owner).dismiss();
		int selectionStart = EmojiEditTextDialog.getEditText(this.owner).getSelectionStart();
		int selectionEnd = EmojiEditTextDialog.getEditText(this.owner).getSelectionEnd();
		// Afterwards selectionEnd holds the lower bound and selectionStart the upper one.
		if(selectionStart <= selectionEnd) {
			int upper = selectionEnd;
			selectionEnd = selectionStart;
			selectionStart = upper;
		}

		StringBuilder builder = new StringBuilder(EmojiEditTextDialog.getEditText(this.owner).getText().toString());
		builder.replace(selectionEnd, selectionStart, TextFormatter.getEmojiString(emoji));
		int codePointCount = builder.codePointCount(0, builder.length());
		if(EmojiEditTextDialog.getMaxLength(this.owner) <= 0 || codePointCount <= EmojiEditTextDialog.getMaxLength(this.owner)) {
			EmojiEditTextDialog.getEditText(this.owner).setText(builder);
			int emojiLength = TextFormatter.getEmojiLength(emoji);
			if(selectionEnd <= EmojiEditTextDialog.getEditText(this.owner).length() - emojiLength) {
				EmojiEditTextDialog.getEditText(this.owner).setSelection(emojiLength + selectionEnd);
			}
		}
	}
}
