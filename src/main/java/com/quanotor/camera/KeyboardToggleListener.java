/*
 * Emoji button handler. If the popup returned by getCameraHelper is showing, a click dismisses it.
 * Otherwise the click shows the popup anchored on the emoji button for the caption field, and the
 * button switches to the keyboard icon.
 */
package com.quanotor.camera;

import android.view.View;

import com.quanotor.R;

class KeyboardToggleListener implements View.OnClickListener {
    final CameraActivity activity;

    KeyboardToggleListener(CameraActivity camActivity) {
        activity = camActivity;
    }

    @Override
    public void onClick(View v) {
        if (CameraActivity.getCameraHelper(activity).isShowing()) {
            CameraActivity.getCameraHelper(activity).dismiss();
            // With legacyFlow set, a dismiss is followed by showing the popup again.
            if (!CameraActivity.legacyFlow) return;
        }

        CameraActivity.getCameraHelper(activity).show(CameraActivity.getEmojiButton(activity), CameraActivity.getEmojiButton(activity), CameraActivity.getEmojiButton(activity), CameraActivity.getCaptionEntry(activity));
        CameraActivity.getEmojiButton(activity).setImageResource(R.drawable.input_kbd_white);
    }

}
