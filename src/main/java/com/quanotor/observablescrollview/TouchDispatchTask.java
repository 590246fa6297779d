/*
 * Delivers a prepared motion event to a parent ViewGroup when run, which lets ObservableListView
 * post the handoff instead of dispatching inside its own onTouchEvent.
 */
package com.quanotor.observablescrollview;

import android.view.MotionEvent;
import android.view.ViewGroup;

class TouchDispatchTask implements Runnable {
    final ViewGroup parent;
    final MotionEvent event;
    final ObservableListView listView;

    TouchDispatchTask(ObservableListView listView, ViewGroup parentView, MotionEvent eventt) {
        this.listView = listView;
        parent = parentView;
        event = eventt;
    }

    @Override
    public void run() {
        parent.dispatchTouchEvent(event);
    }
}
