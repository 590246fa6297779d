/*
 * Toggles the emoji popup on the video preview screen: it closes the popup if it is showing,
 * otherwise opens it from the emoji button with the caption field and switches the button icon to
 * a keyboard.
 */
package com.quanotor;

import android.view.View;

class VideoPreviewClickListener implements View.OnClickListener
{
    final VideoPreviewActivity activity;
    
    VideoPreviewClickListener(VideoPreviewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        if (VideoPreviewActivity.getInputHelper(activity).isShowing()) {
            VideoPreviewActivity.getInputHelper(activity).dismiss();
            // With debugFlag nonzero, the method goes on after dismissing and opens the popup
            // again.
            if (App.debugFlag == 0) return;
        }
        VideoPreviewActivity.getInputHelper(activity).show(VideoPreviewActivity.getEmojiButton(activity), VideoPreviewActivity.getEmojiButton(activity), VideoPreviewActivity.getEmojiButton(activity), VideoPreviewActivity.getCaptionEntry(activity));
        VideoPreviewActivity.getEmojiButton(activity).setImageResource(R.drawable.input_kbd_white);
    }
}
