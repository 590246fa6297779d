/*
 * Animates a PhotoView offset by a given delta across frames posted to the view. startScroll sets
 * or extends the target and sets a velocity of target/300 per millisecond, so a fresh scroll takes
 * about 300 ms. Each run applies a time-based step through applyOffset until current reaches
 * target. finishScroll then rounds the offset, marks it settled and requests layout and a redraw.
 * The fields are shared between startScroll, run and finishScroll.
 */
package com.quanotor;

class PhotoScroller implements Runnable {
    private float current;
    private float target;
    private float velocity;
    private long startTime;
    private boolean running;
    private boolean stopped;

    private final PhotoView view;

    public PhotoScroller(PhotoView view) {
        this.view = view;
    }

    public void finishScroll() {
        running = false;
        stopped = true;
        PhotoView.setOffset(view, Math.round(PhotoView.getOffset(view)));
        PhotoView.setOffsetSettled(view, true);
        view.requestLayout();
        view.invalidate();
    }

    public void startScroll(float delta) {
        if (running) {
            // If a scroll is already running, the delta is added to the remaining target and the
            // velocity is recomputed from the new total, without posting a second frame loop.
            target += delta;
            if (App.debugFlag == 0) {
                velocity = target / 300.0F;
                stopped = false;
                running = true;
                return;
            }
        }

        target = delta;
        current = 0.0F;
        // -1 marks the first frame, which moves by zero and only records the time.
        startTime = -1L;
        view.post(this);
        velocity = target / 300.0F;
        stopped = false;
        running = true;
    }

    @Override
    public void run() {
        if (!stopped) {
            if (current != target) {
                long now = System.currentTimeMillis();
                float step;
                float elapsed;
                if (startTime != -1L) {
                    elapsed = now - startTime;
                } else {
                    elapsed = 0.0F;
                }

                elapsed *= velocity;
                step = elapsed;
                // Clamp the last step so it does not overshoot the target.
                if ((current < target && current + elapsed > target) || (current > target && current + elapsed < target)) {
                    // For example, with current 90, target 100 and an elapsed step of 15, the step
                    // becomes 10.
                    step = target - current;
                }

                view.applyOffset(step, false);
                current += step;
                if (current == target) {
                    finishScroll();
                }

                startTime = now;
            }

            // finishScroll sets stopped, so no further frame is posted after the final step.
            if (!stopped) {
                view.post(this);
            }
        }

    }
}
