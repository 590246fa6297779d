/*
 * Steps the emoji list's repeat target on press and schedules repeat message 0 on the handler,
 * then cancels it on release or cancel. The listener always returns false, so the touch is never
 * consumed here.
 */
package com.quanotor;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener {
	final EmojiList emojiList;
	final Handler handler;

	ButtonTouchListener(EmojiList emojilist, Handler handler1) {
		super();
		emojiList = emojilist;
		handler = handler1;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		// Action 0 is ACTION_DOWN: one immediate step, then a delayed message to drive the repeat,
		// before falling through to default.
		case 0:
			if (EmojiList.getRepeatTarget(emojiList) != null) {
				EmojiList.getRepeatTarget(emojiList).step();
				Handler handler1 = handler;
				long l = EmojiList.getRepeatDelay();
				handler1.sendEmptyMessageDelayed(0, l);
			}

		default:
			return false;

		// ACTION_UP (1) and ACTION_CANCEL (3) both remove pending message 0, which stops the
		// repeat.
		case 1:
			handler.removeMessages(0);

		case 2:
			return false;

		case 3:
			handler.removeMessages(0);
			break;
		}
		return false;
	}
}
