package com.quanotor.observablescrollview;

/**
 * The callbacks for the scrollable views
 * <p>
 *
 */
public interface ScrollViewCallbacks {
    /**
     * Pass the vertical scroll position of the view, whether this is the
     * first scroll after a touch down and whether the view is being touched
     *@param scrollable
     *@param  scrollY
     *@param  firstScroll
     *@param  touching
     */
    void onScrolled(Scrollable scrollable, int scrollY, boolean firstScroll,
                    boolean touching);

    /**
     * Pass a MotionEvent.ACTION_DOWN event
     */
    void onDownMotionEvent();

    /**
     * Pass the last scroll direction when a touch ends
     *
     * @param scrollState
     *            One of the states that are declared by
     *            {@link ScrollDirection}
     */
    void onScrollDirectionChanged(ScrollDirection scrollState);

    /**
     * Pass a notification that scrolling became idle
     */
    void onScrollIdle(Scrollable scrollable);
}
