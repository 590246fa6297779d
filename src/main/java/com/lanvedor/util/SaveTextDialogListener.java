/*
 * Handles a click on a dialog with a text field and two checkboxes. It records the save choice as
 * one of two built strings and passes the match choice as the highlight setting. It then hands the
 * entered text and the activity to TruncationHelper.openPage. The dialog and which arguments are
 * ignored, so every button using this listener does the same thing.
 */
package com.lanvedor.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.CheckBox;
import android.widget.EditText;

import jo.yousef.whatsapp.yo;

/** Dialog click listener that applies the checkbox choices and hands on the entered text */
final class SaveTextDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Two entries: index 0 is the tag for a checked saveCheckbox and index 1 the tag otherwise.
	 */
	private static final String[] strings;
	final EditText dialogText;
	final CheckBox saveCheckbox;
	final CheckBox matchCheckbox;
	final Activity activity;

	SaveTextDialogListener(EditText dialogText, CheckBox saveCheckbox,
			CheckBox matchCheckbox, Activity activity) {
		this.dialogText = dialogText;
		this.saveCheckbox = saveCheckbox;
		this.matchCheckbox = matchCheckbox;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Editable editor = dialogText.getText();
		// Both settings are stored before openPage is called. With Log.bypassFlag nonzero, a
		// checked box still ends with strings[1].
		if (this.saveCheckbox.isChecked()) {
			TruncationHelper.setFileTag(strings[0]);
			if(Log.bypassFlag!=0) TruncationHelper.setFileTag(strings[1]);
		} else
			TruncationHelper.setFileTag(strings[1]);
		TruncationHelper.setHighlightEnabled(this.matchCheckbox.isChecked());
		TruncationHelper.openPage(editor, this.activity);
	}

	static {
		// Each entry is built by XOR-ing every character of a literal with a key that cycles
		// through five values by position, then interning the text and passing it through
		// yo.ApplyYou.
		String[] decoded = new String[2];
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				char ch = chars[pos];
				switch (pos % 5) {
				case 0:
					chars[pos] = (char) (ch ^ 0x8);
					break;
				case 1:
					chars[pos] = (char) (ch ^ 0x6b);
					break;
				case 2:
					chars[pos] = (char) (ch ^ 0x22);
					break;
				case 3:
					chars[pos] = (char) (ch ^ 4);
					break;
				default:
					chars[pos] = (char) (ch ^ 4);
					break;
				}
			}
			decoded[index] = yo.ApplyYou(new String(chars).intern());
		}
		strings = decoded;
	}
}
