package com.quanotor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// Emoji button of RegisterName: hides the keyboard and opens or closes the emoji panel.
class RegisterNameClickListener implements View.OnClickListener {
	final RegisterName registerName;

	RegisterNameClickListener(RegisterName registerName) {
		this.registerName = registerName;
	}

	@Override
	public void onClick(View view) {
		((InputMethodManager) this.registerName.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(RegisterName.getNameInput(this.registerName).getWindowToken(), 0);
		RegisterName.getLayoutHelper(this.registerName).toggle(view);
	}
}
