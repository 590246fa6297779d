package com.quanotor;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A view pager that leaves a horizontal drag to the zoomed photo under the finger while that photo can still pan that way. */
public class PhotoViewPager extends ViewPager {
    /** Answers, for a touch at (x, y), which drag directions the page content wants: bit 1 moving left, bit 2 moving right. */
    public interface OnInterceptTouchListener {
        int onTouchIntercept(float x, float y);
    }

    private OnInterceptTouchListener listener;
    private float lastX;
    private int blocked;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = event.getX();
                this.blocked = this.listener != null ? this.listener.onTouchIntercept(event.getX(), event.getY()) : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - this.lastX;
                this.lastX = event.getX();
                if ((dx < 0 && (this.blocked & 1) != 0) || (dx > 0 && (this.blocked & 2) != 0)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
