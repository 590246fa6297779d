/*
 * Extends ListView to report an estimated vertical scroll offset, which ListView does not track
 * for rows of varying height. A bridge listener installed in init() calls updateScroll() on every
 * scroll. That method caches visible row heights, adds up the heights of rows that leave the top,
 * and passes the result to the registered ScrollViewCallbacks. Touch handling records whether a
 * finger is down, and when a drag would pull past the top it offers the event to an ancestor and
 * reposts it there. The estimate and the height cache survive recreation through
 * ObservableListSavedState.
 */
package com.quanotor.observablescrollview;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quanotor.DialogToastActivity;

public class ObservableListView extends ListView implements Scrollable {
    public static boolean sFlip;
    /**
     * getActionMasked() exists only from API level 8, so older devices fall back to getAction().
     */
    private static final boolean sIsFroyoOrLater = Build.VERSION.SDK_INT >= 8;
    private ViewGroup parentView;
    private ScrollViewCallbacks scrollViewCallbacks;
    private int previousScrollY;
    private int scrollY;
    /**
     * Set on a down event and cleared after the next onScrolled call, so callbacks can tell the
     * first scroll of a gesture.
     */
    private boolean justPressed;
    /**
     * Height of the row that was first visible at the last update, added to the total when that
     * row scrolls off the top; it is -1 until a row is seen.
     */
    private int previousChildHeight = -1;
    private MotionEvent previousEvent;
    private int previousFirstVisible;
    /**
     * Maps each adapter position to its last measured row height and is used to size rows skipped
     * between two updates.
     */
    private SparseIntArray childHeights;
    /**
     * Sum of the heights of rows above the current first visible row; subtracting that row's top
     * gives scrollY.
     */
    private int accumulatedScroll;
    private ScrollDirection scrollDirection;
    private boolean touching;
    /**
     * Becomes true once a drag has been handed to the parent, so later moves of the same gesture
     * return false until an up or cancel event.
     */
    private boolean dispatchedToParent;
    private AbsListView.OnScrollListener userScrollListener;
    /**
     * Registered with the superclass in init(); the user's listener is kept separately and is
     * called by this bridge.
     */
    private AbsListView.OnScrollListener internalScrollListener = new ScrollListenerBridge(this);

    /**
     * Constructor that sets the right context
     * <p>
     * @param context
     */
    public ObservableListView(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor that sets the right context/attribute set
     * <p>
     * @param context
     * @param attrs
     */
    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor that sets the right context/attribute set/default style
     * <p>
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Estimates the scroll position from the child heights and notifies the callbacks, if registered
     */
    private void updateScroll() {
        boolean booleanVal = sFlip;
        if (scrollViewCallbacks != null
                && getChildCount() > 0) {
            int firstVisible = getFirstVisiblePosition();

            /*
             * Cache the heights of the visible items
             */
            for (int i = getFirstVisiblePosition(), index = 0; i <= getLastVisiblePosition(); i++, index++) {
                if (childHeights.indexOfKey(i) < 0
                        || getChildAt(index).getHeight() != childHeights.get(i) ) {
                    childHeights.put(i, getChildAt(index).getHeight());
                }
                if (booleanVal) {
                    break;
                }
            }

            View firstVisibleChild = getChildAt(0);
            do {

                if (firstVisibleChild == null) {
                    return;
                }

                /*
                 * Scrolling down
                 */
                if (previousFirstVisible < firstVisible) {
                    int skippedHeight = 0;
                    // Rows strictly between the old and new first positions scrolled past unseen.
                    // A cached height is used where one is found; otherwise the current first
                    // child's height serves as the estimate.
                    if (firstVisible - previousFirstVisible != 1) {
                        for (int i = firstVisible - 1; i > previousFirstVisible; i--) {
                            if (childHeights.indexOfKey(i) > 0) {
                                skippedHeight += childHeights.get(i);
                                if (booleanVal) {
                                    skippedHeight += firstVisibleChild.getHeight();
                                }
                            } else {
                                /*
                                 * Estimation for unknown child height
                                 */
                                skippedHeight += firstVisibleChild.getHeight();
                            }
                            if (booleanVal) {
                                break;
                            }
                        }
                    }
                    accumulatedScroll += skippedHeight + previousChildHeight;
                    previousChildHeight = firstVisibleChild.getHeight();
                }
                /*
                 * Scrolling up
                 */
                if (firstVisible < previousFirstVisible) {
                    int skippedHeight = 0;
                    if (previousFirstVisible - firstVisible != 1) {
                        for (int i = previousFirstVisible - 1; i > firstVisible; i--) {
                            if (childHeights.indexOfKey(i) > 0) {
                                skippedHeight += childHeights.get(i);
                                if (booleanVal) {
                                    skippedHeight += firstVisibleChild.getHeight();
                                }
                            } else {
                                /*
                                 * Estimation for unknown child height
                                 */
                                skippedHeight += firstVisibleChild.getHeight();
                            }
                            if (booleanVal) {
                                break;
                            }
                        }
                    }
                    // Moving up, the skipped rows and the row now at the top come back into view,
                    // so both heights leave the total.
                    accumulatedScroll -= skippedHeight + firstVisibleChild.getHeight();
                    previousChildHeight = firstVisibleChild.getHeight();
                }

                /*
                 * First item
                 */
                if (firstVisible == 0) {
                    previousChildHeight = firstVisibleChild.getHeight();
                }

            } while (false);
            // Clamps the initial -1, so the first downward step adds 0 for the unseen earlier row
            // instead of -1.
            if (previousChildHeight < 0) {
                previousChildHeight = 0;
            }
            // A row partly scrolled off has a negative top, so subtracting it adds the hidden
            // part.
            scrollY = accumulatedScroll - firstVisibleChild.getTop();
            previousFirstVisible = firstVisible;

            scrollViewCallbacks.onScrolled(this, scrollY, justPressed, touching);
            if (justPressed) {
                justPressed = false;
            }
            // A growing offset is reported as UP and a shrinking one as DOWN; equal values give
            // STOP. The direction is passed out only when a touch ends.
            if (previousScrollY < scrollY) {
                scrollDirection = ScrollDirection.UP;
            } else if (scrollY < previousScrollY) {
                scrollDirection = ScrollDirection.DOWN;
            } else {
                scrollDirection = ScrollDirection.STOP;
            }
            if (booleanVal) {
                scrollDirection = ScrollDirection.STOP;
            }
            previousScrollY = scrollY;
        }
    }

    /**
     * Package-level entry points that let ScrollListenerBridge reach private state without making
     * it public.
     */
    static void updateScrollFrom(ObservableListView listView) {
        listView.updateScroll();
    }

    static ScrollViewCallbacks getScrollViewCallbacks(ObservableListView listView) {
        return listView.scrollViewCallbacks;
    }

    private void init() {
        childHeights = new SparseIntArray();
        // Calls the superclass directly because the overridden setOnScrollListener only stores the
        // user's listener and would not install the bridge.
        super.setOnScrollListener(internalScrollListener);
    }

    static AbsListView.OnScrollListener getUserScrollListener(ObservableListView listView) {
        return listView.userScrollListener;
    }

    public int getCurrentScrollY() {
        return scrollY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flagVal = sFlip;
        if (scrollViewCallbacks != null) {
            int action;
            if (sIsFroyoOrLater) {
                action = ev.getActionMasked();
                if (flagVal) {
                    action = ev.getAction();
                }
            } else {
                action = ev.getAction();
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    justPressed = true;
                    scrollViewCallbacks.onDownMotionEvent();
                    if (flagVal) {
                        touching = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touching = false;
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        // Does not replace the internal bridge; the bridge forwards every event to this listener
        // before it updates the scroll estimate.
        this.userScrollListener = scrollListener;
    }

    public void setScrollViewCallbacks(ScrollViewCallbacks scrollViewCallbacks) {
        this.scrollViewCallbacks = scrollViewCallbacks;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the object built by onSaveInstanceState; otherwise the cast throws
        // ClassCastException.
        ObservableListSavedState ss = (ObservableListSavedState) state;
        previousFirstVisible = ss.firstVisiblePosition;
        previousChildHeight = ss.prevChildHeight;
        accumulatedScroll = ss.accumulatedScroll;
        previousScrollY = ss.prevScrollY;
        scrollY = ss.scrollY;
        childHeights = ss.childHeights;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        boolean booleanVal = sFlip;
        Parcelable superState = super.onSaveInstanceState();
        ObservableListSavedState ss = new ObservableListSavedState(superState);
        ss.firstVisiblePosition = previousFirstVisible;
        ss.prevChildHeight = previousChildHeight;
        ss.accumulatedScroll = accumulatedScroll;
        ss.prevScrollY = previousScrollY;
        ss.scrollY = scrollY;
        ss.childHeights = childHeights;
        if (DialogToastActivity.flagEnabled) {
            sFlip = !booleanVal;
        }
        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean booleanVal = sFlip;
        if (scrollViewCallbacks != null) {
            int action;
            if (sIsFroyoOrLater) {
                action = ev.getActionMasked();
                if (booleanVal) {
                    action = ev.getAction();
                }
            } else {
                action = ev.getAction();
            }
            // Up and cancel end the gesture: they clear the handoff flag and touching, and they
            // report the last direction. A move falls through to the handoff check, and every
            // other action goes straight to ListView.
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dispatchedToParent = false;
                    touching = false;
                    scrollViewCallbacks.onScrollDirectionChanged(scrollDirection);
                    if (booleanVal) {
                        break;
                    }
                    return super.onTouchEvent(ev);
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    return super.onTouchEvent(ev);
            }
            // The first move has no baseline, so it is compared with itself and gives a delta of
            // 0.
            if (previousEvent == null) {
                previousEvent = ev;
            }
            float diffY = ev.getY() - previousEvent.getY();
            // A copy is kept because the framework may recycle the event object after dispatch.
            previousEvent = MotionEvent.obtainNoHistory(ev);
            // True when the offset minus the finger's downward movement is 0 or less. For example,
            // scrollY 20 and a 25 px downward move give -5, so the drag would pull past the top.
            if (getCurrentScrollY() - diffY <= 0) {
                if (dispatchedToParent) {
                    return false;
                }
                ViewGroup parent;
                // Uses parentView when it is set, otherwise the direct parent, which must be a
                // ViewGroup for the cast to succeed.
                if (parentView == null) {
                    parent = (ViewGroup) getParent();
                    if (booleanVal) {
                        parent = parentView;
                    }
                } else {
                    parent = parentView;
                }
                // Offset of this view within the parent, so the event can be handed over
                float offsetX = 0;
                float offsetY = 0;
                View v = this;
                do {
                    if (v == null) {
                        break;
                    }
                    if (v == parent) {
                        break;
                    }
                    // While climbing toward the parent, adds each view's position minus its own
                    // scroll, which converts list coordinates into the parent's coordinates.
                    offsetX += v.getLeft() - v.getScrollX();
                    offsetY += v.getTop() - v.getScrollY();
                    v = (View) v.getParent();
                    if (booleanVal) {
                        break;
                    }
                } while (true);
                MotionEvent event = MotionEvent.obtainNoHistory(ev);
                event.offsetLocation(offsetX, offsetY);
                // If the parent wants the drag, the copy is turned into a down event and posted,
                // so the parent starts its own gesture after the current dispatch returns.
                if (parent.onInterceptTouchEvent(event)) {
                    dispatchedToParent = true;
                    event.setAction(MotionEvent.ACTION_DOWN);
                    post(new TouchDispatchTask(this, parent, event));
                    return false;
                }
                return super.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }
}
