/*
 * Global-layout listener that judges whether the soft keyboard is open from how much height the
 * preview's root view has lost, and swaps the caption editing controls when that judgement
 * changes. While the keyboard is open the emoji button is shown and the OK, Cancel, padding and
 * seek bar views are hidden. When it closes they return with a fade-in, the emoji popup is
 * dismissed and the caption loses focus. keyboardOpen holds the last decided state, so this work
 * runs only on transitions. On every layout with the keyboard judged closed, the photo view is
 * given the preview height for its initial scale.
 */
package com.quanotor.camera;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.lanvedor.util.Log;
import com.quanotor.DisplayScale;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Prefix for the log line written on each transition, built in the static block by a per-index
     * XOR and yo.ApplyYou.
     */
    private static final String logTag;

    static {
        char[] chars = "".toCharArray();
        for (int index = 0; chars.length > index; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        logTag = yo.ApplyYou(new String(chars).intern());
    }

    boolean keyboardOpen;
    final CameraActivity activity;

    KeyboardVisibilityListener(CameraActivity camActivity) {
        keyboardOpen = false;
        activity = camActivity;
    }

    @Override
    public void onGlobalLayout() {
        boolean flag = CameraActivity.legacyFlow;

        // Nothing happens until the activity has a preview layout.
        if (CameraActivity.getPreviewLayout(this.activity) != null) {
            int keyboardHeight;

            boolean shouldShowKeyboard;
            // With window flag bit 256 set, the lost height is the root view's height minus the
            // visible display frame; otherwise it is the display height minus the root view
            // height.
            if ((this.activity.getWindow().getAttributes().flags & 256) != 0) {
                Rect r = new Rect();
                CameraActivity.getPreviewLayout(this.activity).getRootView().getWindowVisibleDisplayFrame(r);
                // E.g. a root height of 1920 and a visible frame from 0 to 1100 give 820.
                keyboardHeight = CameraActivity.getPreviewLayout(this.activity).getRootView().getRootView().getHeight() - (r.bottom - r.top);

                if (flag) {
                    keyboardHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight() - CameraActivity.getPreviewLayout(this.activity).getRootView().getHeight();
                }
            } else {
                keyboardHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight() - CameraActivity.getPreviewLayout(this.activity).getRootView().getHeight();
            }
            // The threshold is 128 dp; at density 3.0 that is 384 px, so 820 counts as open while
            // a 100 px difference does not.
            if (((float) keyboardHeight) > 128.0f * DisplayScale.getInstance().density) {
                shouldShowKeyboard = true;
            } else {
                shouldShowKeyboard = false;
            }
            // Only a change of state logs, animates and toggles views, so repeated layouts in the
            // same state cost nothing here.
            if (this.keyboardOpen != shouldShowKeyboard) {
                Log.i(logTag + shouldShowKeyboard);

                this.keyboardOpen = shouldShowKeyboard;

                // One fade-in is shared by every view animated in this pass, and its length is the
                // platform's medium animation time.
                Animation transition = new AlphaAnimation(0.0f, 1.0f);
                transition.setDuration((long) this.activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));

                if (shouldShowKeyboard) {
                    transition.setInterpolator(new DecelerateInterpolator());
                    this.activity.findViewById(R.id.emoji_btn_holder).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.ok).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.cancel).setVisibility(View.GONE);

                    this.activity.findViewById(R.id.caption_entry_padding).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.seekbar_holder).setVisibility(View.GONE);

                    this.activity.findViewById(R.id.photo).startAnimation(transition);
                    this.activity.findViewById(R.id.caption_entry).startAnimation(transition);
                }

                // With legacyFlow set both blocks run, so the closed-keyboard layout wins even
                // when the keyboard is judged open.
                if (!shouldShowKeyboard || flag) {
                    activity.findViewById(R.id.photo).startAnimation(transition);
                    this.activity.findViewById(R.id.emoji_btn_holder).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.ok).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.ok).startAnimation(transition);
                    this.activity.findViewById(R.id.cancel).startAnimation(transition);

                    this.activity.findViewById(R.id.caption_entry_padding).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.seekbar_holder).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.seekbar_holder).startAnimation(transition);

                    // Closing the keyboard also dismisses the emoji popup and drops caption focus.
                    CameraActivity.getCameraHelper(this.activity).dismiss();
                    CameraActivity.getCaptionEntry(this.activity).clearFocus();
                }
            }

            // This runs on every closed-keyboard layout, not just on transitions, so the photo
            // view follows the preview's current height.
            if (!shouldShowKeyboard && CameraActivity.getPhotoView(this.activity) != null) {
                CameraActivity.getPhotoView(this.activity).setHeightForInitialScaleCalculation(CameraActivity.getPreviewLayout(this.activity).getHeight());
            }

        }
    }
}
