/*
 * Transition that moves a view from its start bounds to its end bounds while revealing it. For
 * views of positive size, captureStartValues and captureEndValues record the bounds Rect and the
 * window location under keys from viewKeys. createAnimator joins a path translation, a scale up to
 * 1 and a circular reveal into one AnimatorSet. The reveal is wrapped in AnimatorWrapper, and
 * TransitionAlphaListener receives the end values; the view starts at alpha 0.
 */
package com.quanotor;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.FloatMath;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

public class RevealTransition extends Transition {
    /**
     * Six keys filled by the static block; indices 0 to 5 name entries in the TransitionValues
     * maps.
     */
    private static String[] viewKeys;
    /**
     * Two property names, filled after viewKeys and returned by getTransitionProperties.
     */
    private static final String[] transitionProperties;

    // Decodes the obfuscated string constants.
    static {
        String[] destination = new String[6];
        String text = "";
        int i = -1;
        String[] array = destination;
        int index = 0;
        // Cases -1 to 4 fill viewKeys[0..5]. Case 4 then publishes viewKeys and starts a new
        // two-element array. Cases 5 and 6 fill that array, and case 6 publishes
        // transitionProperties and ends the loop. Each text is XORed with a five-position key and
        // passed through ApplyYou first.
        while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 12;
                        break;
                    default:
                        key = 26;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (i) {
                case 0:
                    destination[index] = decoded;
                    text = "";
                    index = 2;
                    destination = array;
                    i = 1;
                    continue;
                case 1:
                    destination[index] = decoded;
                    text = "";
                    index = 3;
                    destination = array;
                    i = 2;
                    continue;
                case 2:
                    destination[index] = decoded;
                    text = "";
                    index = 4;
                    destination = array;
                    i = 3;
                    continue;
                case 3:
                    destination[index] = decoded;
                    index = 5;
                    destination = array;
                    text = "";
                    i = 4;
                    continue;
                case 4:
                    destination[index] = decoded;
                    viewKeys = array;
                    destination = new String[2];
                    text = "";
                    i = 5;
                    array = destination;
                    index = 0;
                    continue;
                case 5:
                    destination[index] = decoded;
                    text = "";
                    i = 6;
                    index = 1;
                    destination = array;
                    continue;
                case 6:
                    destination[index] = decoded;
                    transitionProperties = array;
                    break;
                default:
                    destination[index] = decoded;
                    text = "";
                    index = 1;
                    destination = array;
                    i = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Stores the layout bounds relative to the parent as a Rect, and the window coordinates as an
     * int[2] that getLocationInWindow fills in place.
     */
    private void captureValues(TransitionValues values) {
        View view = values.view;
        values.values.put(this.viewKeys[1], new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
        int[] location = new int[2];
        values.view.getLocationInWindow(location);
        values.values.put(this.viewKeys[0], location);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // Views with zero width or zero height record no values.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            captureValues(transitionValues);
        }
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            captureValues(transitionValues);
        }
    }

    @Override
    public Animator createAnimator(ViewGroup viewGroup, TransitionValues startValues, TransitionValues endValues) {
        // No animator is made when either side has no values, or when the bounds are missing or
        // unchanged.
        if (startValues == null || endValues == null) {
            return null;
        }
        Rect startBounds = (Rect) startValues.values.get(this.viewKeys[2]);
        Rect endBounds = (Rect) endValues.values.get(this.viewKeys[5]);
        if (startBounds == null || endBounds == null || startBounds.equals(endBounds)) {
            return null;
        }
        viewGroup.getLocationInWindow(new int[2]);
        int[] startLocation = (int[]) startValues.values.get(this.viewKeys[3]);
        // The start offset is the start centre minus half the end size. Example: start left 100
        // and width 40 with end width 200 gives 100 + 20 - 100 = 20. The halves use integer
        // division before the float cast.
        float startX = (float) ((startBounds.left + (startBounds.width() / 2)) - (endBounds.width() / 2));
        float startY = (float) ((startBounds.top + (startBounds.height() / 2)) - (endBounds.height() / 2));
        int[] endLocation = (int[]) endValues.values.get(this.viewKeys[4]);
        // The path runs from (startX, startY) to (0, 0), so the view finishes at its laid-out
        // position. A single animator drives TRANSLATION_X and TRANSLATION_Y from the path's x and
        // y.
        Path path = getPathMotion().getPath((int) startX, (int) startY, 0, 0);
        ObjectAnimator translation = ObjectAnimator.ofFloat(endValues.view, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        // Setting the translation now puts the view at its start position before the first frame.
        endValues.view.setTranslationX(startX);
        endValues.view.setTranslationY(startY);
        // The start scale is the smaller of two ratios. For example, a start width of 40 against
        // an end width of 200 gives 0.2 from the first ratio.
        float min = Math.min(((float) startBounds.width()) / ((float) endBounds.width()), ((float) startBounds.height()) / ((float) endBounds.width()));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(endValues.view, View.SCALE_X, min, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(endValues.view, View.SCALE_Y, min, 1.0f);
        View view = endValues.view;
        // The reveal radius is half the diagonal of the end bounds. Example: width 300 and height
        // 400 give sqrt(250000) = 500, so the radius is 250.
        int widthSquared = endBounds.width() * endBounds.width();
        int heightSquared = endBounds.height() * endBounds.height();
        Animator reveal = ViewAnimationUtils.createCircularReveal(view, endBounds.centerX(), endBounds.centerY(), 0.0f, FloatMath.sqrt((float) (heightSquared + widthSquared)) / 2.0f);
        Animator wrapped = new AnimatorWrapper(reveal);
        // The view starts invisible; TransitionAlphaListener, attached to the wrapped reveal, gets
        // this transition and the end values.
        endValues.view.setAlpha(0.0f);
        wrapped.addListener(new TransitionAlphaListener(this, endValues));
        AnimatorSet set = new AnimatorSet();
        // The four animators start together, and the set uses the transition's interpolator.
        set.playTogether(translation, wrapped, scaleX, scaleY);
        set.setInterpolator(getInterpolator());
        return set;
    }

    /**
     * The framework reads these names from the captured values to decide whether the transition
     * runs.
     */
    @Override
    public String[] getTransitionProperties() {
        return transitionProperties;
    }
}
