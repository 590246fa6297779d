package com.quanotor;

import android.view.MotionEvent;
import android.view.View;

// A touch outside the quick contact card closes it.
class PositiveButtonListener implements View.OnTouchListener {
	final QuickContactActivity activity;

	PositiveButtonListener(QuickContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		QuickContactActivity.closeFromLayout(this.activity);
		return true;
	}
}
