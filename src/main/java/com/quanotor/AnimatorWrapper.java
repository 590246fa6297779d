/*
 * Wraps one Animator so it can sit inside an animator set. Control calls and timing properties go
 * straight to the inner animator. The wrapper listens to that animator and re-sends each of its
 * events to the wrapper's own listeners, naming the wrapper as the source. Pause and resume do
 * nothing.
 */
package com.quanotor;

import android.animation.Animator;
import android.animation.TimeInterpolator;

import java.util.ArrayList;

/**
 * Puts a circular reveal animator into an AnimatorSet: it runs the reveal, ignores pause and resume
 * (a reveal can't be paused) and reports the reveal's events as its own.
 */
class AnimatorWrapper extends Animator implements Animator.AnimatorListener {
    private final Animator animator;

    /**
     * Registering itself as the inner animator's listener is what routes every start, end, cancel
     * and repeat back through the onAnimation methods below.
     */
    AnimatorWrapper(Animator animator) {
        this.animator = animator;
        animator.addListener(this);
    }

    @Override
    public void start() {
        this.animator.start();
    }

    @Override
    public void cancel() {
        this.animator.cancel();
    }

    @Override
    public void end() {
        this.animator.end();
    }

    /**
     * Left empty, so pausing the enclosing set lets the inner animation keep running.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override
    public boolean isStarted() {
        return this.animator.isStarted();
    }

    @Override
    public long getStartDelay() {
        return this.animator.getStartDelay();
    }

    @Override
    public void setStartDelay(long startDelay) {
        this.animator.setStartDelay(startDelay);
    }

    @Override
    public long getDuration() {
        return this.animator.getDuration();
    }

    /**
     * Returns the wrapper rather than the inner animator, so chained calls keep working on the
     * object the caller holds.
     */
    @Override
    public Animator setDuration(long duration) {
        this.animator.setDuration(duration);
        return this;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        return this.animator.getInterpolator();
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
        this.animator.setInterpolator(interpolator);
    }

    /**
     * getListeners() is null until a listener is added, so an empty list stands in for it. The
     * copy lets a listener remove itself during a callback without changing the list being looped
     * over.
     */
    private ArrayList<AnimatorListener> listeners() {
        ArrayList<AnimatorListener> listeners = getListeners();
        return listeners == null ? new ArrayList<AnimatorListener>() : new ArrayList<AnimatorListener>(listeners);
    }

    /**
     * Passes this, not the inner animator, so each listener receives the same object it was added
     * to.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        for (AnimatorListener listener : listeners()) {
            listener.onAnimationStart(this);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (AnimatorListener listener : listeners()) {
            listener.onAnimationEnd(this);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        for (AnimatorListener listener : listeners()) {
            listener.onAnimationCancel(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        for (AnimatorListener listener : listeners()) {
            listener.onAnimationRepeat(this);
        }
    }
}
