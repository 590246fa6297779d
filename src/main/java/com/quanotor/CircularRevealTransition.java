/*
 * Visibility transition that moves an appearing or disappearing view between its own centre and
 * the centre of a scene rectangle captured at construction, scaling it and clipping it with
 * circular reveals. onAppear and onDisappear read the view's window position and pass start and
 * end translations to createAnimator. createAnimator builds a combined move, scale and reveal set
 * plus a shorter second reveal, and orders the two by direction. The static durationScale
 * multiplies both durations, and the static debugEnabled flag is read on each construction and
 * animator build.
 */
package com.quanotor;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.Rect;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.util.FloatMath;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class CircularRevealTransition extends Visibility {
    /**
     * Read once per constructor call and once per createAnimator call, so a change takes effect on
     * the next transition or animator.
     */
    public static boolean debugEnabled;
    /**
     * Multiplier for both lengths: at 1 the main set lasts 200 ms and the second reveal 100 ms, at
     * 3 they become 600 and 300 ms.
     */
    private static long durationScale = 1;
    /**
     * Window-coordinate bounds of the constructor's view; its centre is the point views travel to
     * or from, and its size sets the scale factor.
     */
    private final Rect sceneBounds;

    /**
     * Captures the reference view's window bounds once, so later layout changes of that view do
     * not move the target.
     */
    public CircularRevealTransition(final View view) {
        this.sceneBounds = new Rect();
        final boolean debugEnabled = CircularRevealTransition.debugEnabled;
        final int[] array = new int[2];
        view.getLocationInWindow(array);
        this.sceneBounds.set(array[0], array[1], array[0] + view.getWidth(), array[1] + view.getHeight());
        if (debugEnabled) {
            // Each construction with debugEnabled set flips the shared
            // DialogToastActivity.flagEnabled, so two such constructions restore it.
            DialogToastActivity.flagEnabled = !DialogToastActivity.flagEnabled;
        }
    }
    
    /**
     * translationX and translationY are the start translation, n and n2 the end, and b is true for
     * an appearing view.
     */
    private Animator createAnimator(final View view, final float translationX, final float translationY, final float n, final float n2, final boolean b) {
        final boolean debugEnabled = CircularRevealTransition.debugEnabled;
        view.setTranslationX(translationX);
        view.setTranslationY(translationY);
        // The view has already been placed at the start translation; when start equals end no
        // animator is returned.
        if (translationX == n && translationY == n2) {
            return null;
        }
        final int measuredWidth = view.getMeasuredWidth();
        final int measuredHeight = view.getMeasuredHeight();
        // Scale that stretches the view to the scene on its larger ratio: scene 1000x500 and view
        // 200x200 give max(5.0, 2.5) = 5.0.
        final float max = Math.max((float) this.sceneBounds.width() / measuredWidth, (float) this.sceneBounds.height() / measuredHeight);
        // Uses the transition's PathMotion, so a custom path motion bends the travel between start
        // and end.
        final Path path = this.getPathMotion().getPath(translationX, translationY, n, n2);
        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        // Appearing shrinks from max down to 1, disappearing grows from 1 up to max; the Y scale
        // below mirrors this.
        final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[] { b ? max : 1.0f, b ? 1.0f : max });
        final ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[] { b ? max : 1.0f, b ? 1.0f : max });
        // Start and end radii are both half the height, so during the main set the view stays
        // clipped to a fixed circle.
        final Animator worker2 = new AnimatorWrapper(ViewAnimationUtils.createCircularReveal(view, measuredWidth / 2, measuredHeight / 2, measuredHeight / 2, measuredHeight / 2));
        // Alpha is forced to 0 here; the listeners attached to both reveals receive the view and
        // the direction flag.
        view.setAlpha(0.0f);
        worker2.addListener(new FadeAnimatorListener(this, view, b));
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(ofFloat, worker2, ofFloat2, ofFloat3);
        // This interpolator is replaced inside the radii block by an accelerate or a decelerate
        // one.
        set.setInterpolator(this.getInterpolator());
        set.setDuration(200L * durationScale);
        float n9;
        float n10;
        // Appearing grows the second reveal from half the height to half the diagonal with
        // accelerate; a 300x400 view goes from 200 to 250. Disappearing runs 250 down to 200 with
        // decelerate. With debugEnabled set, appearing falls through and takes the disappearing
        // values.
        radii: {
            if (b) {
                n9 = measuredHeight / 2;
                n10 = FloatMath.sqrt(measuredWidth * measuredWidth + measuredHeight * measuredHeight) / 2.0f;
                set.setInterpolator(new AccelerateInterpolator());
                if (!debugEnabled) {
                    break radii;
                }
            }
            n9 = FloatMath.sqrt(measuredWidth * measuredWidth + measuredHeight * measuredHeight) / 2.0f;
            n10 = measuredHeight / 2;
            set.setInterpolator(new DecelerateInterpolator());
        }
        final Animator worker3 = new AnimatorWrapper(ViewAnimationUtils.createCircularReveal(view, measuredWidth / 2, measuredHeight / 2, n9, n10));
        worker3.addListener(new FadeAnimatorListener(this, view, b));
        worker3.setDuration(100L * durationScale);
        final AnimatorSet set2 = new AnimatorSet();
        // Appearing plays the main set first and then expands the reveal; disappearing shrinks the
        // reveal first and then plays the main set.
        if (b) {
            worker3.setInterpolator(new DecelerateInterpolator());
            set2.play(set);
            set2.play(worker3).after(set);
            if (!debugEnabled) {
                return set2;
            }
        }
        worker3.setInterpolator(new AccelerateInterpolator());
        set2.play(worker3);
        set2.play(set).after(worker3);
        return set2;
    }
    
    /**
     * Starts the view at the offset that puts its centre on the scene centre and ends at its
     * current translation: scene centre (540, 960) and view centre (100, 200) start it at (440,
     * 760). Returns null when there are no end values.
     */
    @Override
    public Animator onAppear(final ViewGroup viewGroup, final View view, final TransitionValues transitionValues, final TransitionValues transitionValues2) {
        if (transitionValues2 == null) {
            return null;
        }
        final int[] array = new int[2];
        view.getLocationInWindow(array);
        final Rect rect = new Rect();
        rect.set(array[0], array[1], array[0] + view.getWidth(), array[1] + view.getHeight());
        return this.createAnimator(view, this.sceneBounds.centerX() - rect.centerX(), this.sceneBounds.centerY() - rect.centerY(), view.getTranslationX(), view.getTranslationY(), true);
    }
    
    /**
     * Mirror of onAppear: starts at the current translation and ends at the offset that lands the
     * view's centre on the scene centre; returns null without end values.
     */
    @Override
    public Animator onDisappear(final ViewGroup viewGroup, final View view, final TransitionValues transitionValues, final TransitionValues transitionValues2) {
        if (transitionValues2 == null) {
            return null;
        }
        final int[] array = new int[2];
        view.getLocationInWindow(array);
        final Rect rect = new Rect();
        rect.set(array[0], array[1], array[0] + view.getWidth(), array[1] + view.getHeight());
        return this.createAnimator(view, view.getTranslationX(), view.getTranslationY(), this.sceneBounds.centerX() - rect.centerX(), this.sceneBounds.centerY() - rect.centerY(), false);
    }
}
