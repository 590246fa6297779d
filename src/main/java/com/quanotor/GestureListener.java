/*
 * Callbacks for swipe start and end, position and scroll values, raw touch events and
 * cancellation.
 */
package com.quanotor;

import android.view.MotionEvent;

public interface GestureListener {
    public void onSwipeEnd();
  
    public void onSwipeStart();
  
    public void onPositionSet(int i);
  
    public void onScrolled(int i);
  
    public void onTouch(MotionEvent ev);
  
    public void onCancel();
}
