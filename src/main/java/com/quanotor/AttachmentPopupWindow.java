/*
 * Attachment picker shown as a full-width drop-down popup below an anchor view. The constructor
 * inflates the picker layout into a wrapper frame and sets the window's size, touch and focus
 * flags. showAtAnchor works out arrowOffset, shows the window, starts a circular reveal, and
 * staggers scale-in animations over the six picker items. dismiss hides the reveal, shrinks the
 * content towards the arrow before API 21, and posts a DelegatingRunnable 300 ms later. Within
 * this class the override never calls super.dismiss itself: only the static dismissNow reaches the
 * real close, and getArrowOffset exposes the private offset in the same way.
 */
package com.quanotor;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class AttachmentPopupWindow extends PopupWindow {
    /**
     * Horizontal distance in pixels set by showAtAnchor; dismiss uses it to place the shrink
     * pivot, so it holds a stale value before the first show.
     */
    private int arrowOffset;

    public AttachmentPopupWindow(Activity activity) {
        super(activity);
        FrameLayout frameLayout = new FrameLayout(activity);
        // -2 is WRAP_CONTENT for both dimensions, so the wrapper sizes itself to the inflated
        // picker.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        ViewInflater.inflate(activity.getLayoutInflater(), R.layout.attachment_picker, frameLayout, true);        
        // The inflated picker is the wrapper's first child and is forced visible here, whatever
        // visibility the layout file gives it.
        frameLayout.getChildAt(0).setVisibility(View.VISIBLE);
        setContentView((View) frameLayout);
        // A background drawable is set so the platform PopupWindow handles outside touches and
        // back presses by dismissing.
        setBackgroundDrawable(new BitmapDrawable());
        // Width -1 (MATCH_PARENT) spans the screen, and height -2 (WRAP_CONTENT) follows the
        // picker.
        setWidth(-1);
        setHeight(-2);
        // Style 0 turns off the window animation; the reveal and per-item animations below take
        // its place.
        setAnimationStyle(0);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // Mode 2 is INPUT_METHOD_NOT_NEEDED, so a soft keyboard does not resize or cover the
        // popup.
        setInputMethodMode(2);
        setTouchInterceptor(new PopupTouchListener2(this, frameLayout, activity));
    }

    /**
     * Grows the view from nothing to full size, pivoted at its horizontal centre and top edge,
     * over 300 ms with a mild overshoot, starting offset ms after the call.
     */
    private void animateItem(View v, int offset, int ii, int x) {
        AnimationSet animationSet = new AnimationSet(true);
        // Pivot type 1 is RELATIVE_TO_SELF, so 0.5 is the view's middle across and 0.0 its top
        // edge.
        animationSet.addAnimation(new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.0f));
        animationSet.setInterpolator(new OvershootInterpolator(1.0f));
        animationSet.setDuration(300);
        animationSet.setStartOffset((long) offset);
        v.startAnimation(animationSet);
    }

    static void dismissNow(AttachmentPopupWindow popup) {
        popup.superDismiss();
    }

    static int getArrowOffset(AttachmentPopupWindow popup) {
        return popup.arrowOffset;
    }

    public void showAtAnchor(View anchorView) {
        // Reads App.debugFlag once; a nonzero value forces hasPermanentMenuKey to true and adds a
        // second plain drop-down call below.
        int i = App.debugFlag;
        boolean hasPermanentMenuKey;
        // From API 14 the real hardware-key state is queried, and a nonzero flag then overrides it
        // to true. Below 14 the result is true on API 10 and lower, and otherwise only when the
        // flag is set; for example API 12 with the flag at zero gives false.
        if (Build.VERSION.SDK_INT >= 14) {
            hasPermanentMenuKey = ViewConfiguration.get(anchorView.getContext()).hasPermanentMenuKey();
            if (i != 0) {
                hasPermanentMenuKey = Build.VERSION.SDK_INT < 11 || i != 0;
            }
        } else {
            hasPermanentMenuKey = Build.VERSION.SDK_INT < 11 || i != 0;
        }
        Resources resources = anchorView.getContext().getResources();
        // The offset starts at half the minimum action-button width; when there is no permanent
        // menu key it also spans the overflow button's width, because that button then sits on the
        // action bar.
        this.arrowOffset = resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2;
        if (!hasPermanentMenuKey) {
            this.arrowOffset += resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // 8388661 is Gravity.TOP | Gravity.END, which aligns the popup to the anchor's end
            // edge. The gravity overload exists only from API 19, hence the version check.
            showAsDropDown(anchorView, 0, 0, 8388661);
            if (i != 0) {
                showAsDropDown(anchorView, 0, 0);
            }
        } else {
            showAsDropDown(anchorView, 0, 0);
        }
        CircularRevealView circularRevealView = (CircularRevealView) getContentView().findViewById(R.id.paper_clip_layout);
        circularRevealView.setDuration(300);
        circularRevealView.setColor(circularRevealView.getResources().getColor(R.color.attach_popup_background));
        circularRevealView.setVisibility(0);
        // RevealLayoutListener is registered on the reveal view's tree observer, so it is called
        // once the view has been laid out.
        circularRevealView.getViewTreeObserver().addOnGlobalLayoutListener(new RevealLayoutListener(this, circularRevealView));
        // Start delays make the items appear in a wave: in the first group video starts at 0,
        // camera at 50 and gallery at 100 ms, and in the second contact starts at 50, location at
        // 100 and audio at 150 ms.
        animateItem(getContentView().findViewById(R.id.pickfiletype_gallery_holder), 100, 2, 1);
        animateItem(getContentView().findViewById(R.id.pickfiletype_camera_holder), 50, 1, 1);
        animateItem(getContentView().findViewById(R.id.pickfiletype_video_holder), 0, 0, 1);
        animateItem(getContentView().findViewById(R.id.pickfiletype_audio_holder), 150, 2, 2);
        animateItem(getContentView().findViewById(R.id.pickfiletype_location_holder), 100, 1, 2);
        animateItem(getContentView().findViewById(R.id.pickfiletype_contact_holder), 50, 0, 2);
    }

    @Override
    public void dismiss() {
        // The closing animations run only while the window is showing, but the delayed runnable
        // below is posted in either case.
        if (isShowing()) {
            ((CircularRevealView) getContentView().findViewById(R.id.paper_clip_layout)).hide();
            if (Build.VERSION.SDK_INT < 21) {
                View arrow = getContentView().findViewById(R.id.content);
                // The pivot sits half an arrowOffset in from the end edge. For example, with a 720
                // px wide view and arrowOffset 100, the pivot is x = 670 in left-to-right layouts
                // and x = 50 in right-to-left ones.
                int anchorPosition = App.isLeftToRight() ? arrow.getWidth() - (this.arrowOffset / 2) : this.arrowOffset / 2;
                // Pivot type 0 is ABSOLUTE for the computed x; the y pivot is the view's top edge,
                // relative to itself.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 0, (float) anchorPosition, 1, 0.0f);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(300);
                arrow.startAnimation(animationSet);
            }
        }
        // The 300 ms delay matches the duration of both the shrink and the show animations, so the
        // posted runnable runs after they have finished.
        App.instance.getHandler().postDelayed(new DelegatingRunnable(this), 300);
    }

    private void superDismiss() {
        super.dismiss();
    }
}
