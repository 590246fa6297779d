/*
 * An emoji popup for the video preview screen that, when dismissed, sets the preview's emoji
 * button back to its white emoji icon.
 */
package com.quanotor;

import android.app.Activity;

class VideoPreviewPopup extends EmojiPopupWindow {
    final VideoPreviewActivity preview;

    VideoPreviewPopup(VideoPreviewActivity activity, Activity activity2) {
        super(activity2);
        this.preview = activity;
    }

    public void dismiss() {
        super.dismiss();
        VideoPreviewActivity.getEmojiButton(this.preview).setImageResource(R.drawable.input_emoji_white);
    }
}
