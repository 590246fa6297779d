package com.quanotor;

import android.view.KeyEvent;
import android.widget.EditText;

import com.lanvedor.util.TextFormatter;

// Puts the emoji picked in the profile photo reminder's emoji popup into its name field, replacing the selection.
class EmojiInsertListener implements ProgressListener {
	final ProfilePhotoReminder reminder;

	EmojiInsertListener(ProfilePhotoReminder reminder) {
		this.reminder = reminder;
	}

	@Override
	public void onProgress(int emoji) {
		EditText name = ProfilePhotoReminder.getNameEdit(reminder);
		int start = Math.min(name.getSelectionStart(), name.getSelectionEnd());
		int end = Math.max(name.getSelectionStart(), name.getSelectionEnd());
		name.getText().replace(start, end, TextFormatter.toText(emoji));
	}

	@Override
	public void onFinished() {
		ProfilePhotoReminder.getNameEdit(reminder).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}
}
