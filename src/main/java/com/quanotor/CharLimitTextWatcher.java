package com.quanotor;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

import com.lanvedor.util.TextFormatter;

class CharLimitTextWatcher implements TextWatcher {
	private int previousInputType;
	
	final EmojiEditTextDialog editor;
	
	
	CharLimitTextWatcher(EmojiEditTextDialog editor) {
		this.editor = editor;
	}
	
	
	@Override
	public void afterTextChanged(Editable s) {
		String string = s.toString();
		
		
		TextFormatter.format(s, editor.emojiSize, editor.txtCharLimit.getPaint());
		
		
		if (editor.maxCharacters > 0) {
			final int length = string.codePointCount(0, string.length());
			editor.maxCharactersText.setText(Integer.toString(editor.maxCharacters - length));
			
			// At the limit, suggestions are switched off until the text is shorter again
			if (length >= editor.maxCharacters && previousInputType == 0) {
				previousInputType = editor.txtCharLimit.getInputType();
				if (previousInputType == 0) {
					return;
				}
				
				
				editor.txtCharLimit.setInputType(previousInputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				editor.txtCharLimit.setText(string);
				editor.txtCharLimit.setSelection(string.length());
				if (App.debugFlag == 0) {
					return;
				}
			}
			
			
			if (previousInputType != 0) {
				editor.txtCharLimit.setInputType(previousInputType);
				previousInputType = 0;
			}
		}
	}
	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		TextFormatter.processTextChange(editor.txtCharLimit, s);
	}
}
