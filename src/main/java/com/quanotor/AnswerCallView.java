package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// The slider of an incoming call: a handle dragged to the end side answers (onStart), to the start side
// rejects (onStop); a handle let go before either end tells which way it was pulled (onToggle) and goes back.
public class AnswerCallView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ToggleCallback listener;
	private float downX;
	private float offset;
	private boolean done;

	public AnswerCallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff2ecc71);
		setMinimumHeight((int) (64 * getResources().getDisplayMetrics().density));
	}

	public void setAnswerCallListener(ToggleCallback listener) {
		this.listener = listener;
	}

	public void reset() {
		done = false;
		offset = 0;
		invalidate();
	}

	private float radius() {
		return getHeight() / 2f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (done || listener == null) {
			return false;
		}
		float limit = getWidth() / 2f - radius();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				offset = Math.max(-limit, Math.min(limit, event.getX() - downX));
				break;
			case MotionEvent.ACTION_UP:
				boolean answer = (offset >= 0) == (getLayoutDirection() == LAYOUT_DIRECTION_LTR);
				if (Math.abs(offset) >= limit * 0.9f) {
					done = true;
					if (answer) {
						listener.onStart();
					} else {
						listener.onStop();
					}
				} else {
					listener.onToggle(answer);
					offset = 0;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				offset = 0;
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f + offset, getHeight() / 2f, radius() * 0.8f, paint);
	}
}
