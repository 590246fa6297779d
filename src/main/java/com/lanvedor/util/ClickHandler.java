package com.lanvedor.util;

import android.os.SystemClock;
import android.view.View;

// A click listener that lets through one click a second, so that a double tap acts once.
public abstract class ClickHandler implements View.OnClickListener {
	private long lastClickTime;

	@Override
	public void onClick(View view) {
		long now = SystemClock.elapsedRealtime();
		if (now - this.lastClickTime > 1000L) {
			this.lastClickTime = now;
			handleClick(view);
		}
	}

	public void handleClick(View view) {
	}
}
