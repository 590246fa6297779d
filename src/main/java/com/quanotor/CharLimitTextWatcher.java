/*
 * Watches the profile name field. After each edit it reformats the text and shows how many code
 * points remain under the dialog's maximum. At the limit it turns off input suggestions, and it
 * restores the saved input type once the text is shorter again. Each text change is also passed to
 * ViewInflater.applyText.
 */
package com.quanotor;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

import com.lanvedor.util.TextFormatter;

class CharLimitTextWatcher implements TextWatcher {
	/**
	 * Input type saved when suggestions were switched off. Zero means nothing is saved, so the
	 * value also serves as the flag that suggestions are off.
	 */
	private int previousInputType;
	
	final ProfileNameDialog editor;
	
	
	CharLimitTextWatcher(ProfileNameDialog editor) {
		this.editor = editor;
	}
	
	
	@Override
	public void afterTextChanged(Editable s) {
		String string = s.toString();
		
		
		TextFormatter.format(s, editor.getContext(), ProfileNameDialog.getEditText(editor).getPaint());
		
		
		if (ProfileNameDialog.getMaxLength(editor) > 0) {
			// Counts code points rather than chars, so a surrogate pair counts once. A maximum of
			// 25 with 24 code points shows 1, and the counter goes negative once the text is over
			// the limit.
			final int length = string.codePointCount(0, string.length());
			ProfileNameDialog.getCounterText(editor).setText(Integer.toString(ProfileNameDialog.getMaxLength(editor) - length));
			
			// At the limit, suggestions are switched off until the text is shorter again
			if (length >= ProfileNameDialog.getMaxLength(editor) && previousInputType == 0) {
				previousInputType = ProfileNameDialog.getEditText(editor).getInputType();
				// A field whose input type is zero leaves nothing to save or restore, so the
				// handler stops here.
				if (previousInputType == 0) {
					return;
				}
				
				
				ProfileNameDialog.getEditText(editor).setInputType(previousInputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				ProfileNameDialog.getEditText(editor).setText(string);
				// Replacing the text after the input type change puts the cursor back at the end
				// of the text.
				ProfileNameDialog.getEditText(editor).setSelection(string.length());
				if (App.debugFlag == 0) {
					return;
				}
			}
			
			
			// Reached below the limit, or at it when App.debugFlag is set. It puts back the saved
			// input type and clears the saved value.
			if (previousInputType != 0) {
				ProfileNameDialog.getEditText(editor).setInputType(previousInputType);
				previousInputType = 0;
			}
		}
	}
	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		ViewInflater.applyText(ProfileNameDialog.getEditText(editor), s);
	}
}
