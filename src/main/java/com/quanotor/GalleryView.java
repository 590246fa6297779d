/*
 * A frame that shows one child at a time and tracks whether a second finger is down.
 * GalleryFlingListener reads the index and touch mode through the static accessors to decide
 * whether a fling turns the page.
 */
package com.quanotor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Shows one of its image children at a time; a horizontal fling moves to the next or previous one unless a pinch is going on. */
public class GalleryView extends FrameLayout {
    private final GestureDetector gestureDetector;
    private int currentIndex;
    /**
     * Set to 1 once another pointer goes down during a gesture, and reset to 0 on up or cancel.
     */
    private int touchMode;

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, new GalleryFlingListener(this));
    }

    static int getTouchMode(GalleryView view) {
        return view.touchMode;
    }

    static int getCurrentIndex(GalleryView view) {
        return view.currentIndex;
    }

    /**
     * Every child except the one at index is set to GONE, so an index outside the child range
     * hides all of them.
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                this.touchMode = 1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touchMode = 0;
                break;
        }
        // The non-short-circuit or lets both the gesture detector and the children receive every
        // event.
        return this.gestureDetector.onTouchEvent(event) | super.dispatchTouchEvent(event);
    }
}
