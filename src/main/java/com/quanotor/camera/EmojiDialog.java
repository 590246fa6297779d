/*
 * Emoji popup for the camera screen. On dismissal it switches the activity's emoji button back to
 * the white emoji icon, replacing the keyboard icon that KeyboardToggleListener sets.
 */
package com.quanotor.camera;

import android.app.Activity;

import com.quanotor.EmojiPopupWindow;
import com.quanotor.R;

class EmojiDialog extends EmojiPopupWindow {
    final CameraActivity cameraActivity;

    EmojiDialog(CameraActivity cameraActivity, Activity activity) {
        super(activity);
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CameraActivity.getEmojiButton(this.cameraActivity).setImageResource(R.drawable.input_emoji_white);
    }
}
