/*
 * When an emoji is picked from the ProfileNameDialog popup, closes the popup, replaces the
 * selection in the dialog's edit text with the emoji, and puts the caret just after it.
 */
package com.quanotor;

import com.lanvedor.util.TextFormatter;

class EmojiInsertListener2 implements ProgressListener {

	final ProfileNameDialog owner;

	EmojiInsertListener2(ProfileNameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {}

	@Override
	public void onProgress(int emoji) {
		ProfileNameDialog.getEmojiPopup(this.owner).dismiss();
		int selectionStart = ProfileNameDialog.getEditText(this.owner).getSelectionStart();
		int selectionEnd = ProfileNameDialog.getEditText(this.owner).getSelectionEnd();
		// Afterwards selectionEnd holds the lower bound and selectionStart the upper one.
		if(selectionStart <= selectionEnd) {
			int upper = selectionEnd;
			selectionEnd = selectionStart;
			selectionStart = upper;
		}

		StringBuilder builder = new StringBuilder(ProfileNameDialog.getEditText(this.owner).getText().toString());
		builder.replace(selectionEnd, selectionStart, TextFormatter.toText(emoji));
		int codePointCount = builder.codePointCount(0, builder.length());
		// The edit applies only if the dialog has no positive max length or the result fits it,
		// counted in code points so a surrogate pair counts once; otherwise the text stays as it
		// was.
		if(ProfileNameDialog.getMaxLength(this.owner) <= 0 || codePointCount <= ProfileNameDialog.getMaxLength(this.owner)) {
			ProfileNameDialog.getEditText(this.owner).setText(builder);
			int emojiLength = TextFormatter.textLength(emoji);
			if(selectionEnd <= ProfileNameDialog.getEditText(this.owner).length() - emojiLength) {
				ProfileNameDialog.getEditText(this.owner).setSelection(emojiLength + selectionEnd);
			}
		}
	}
}
