/*
 * Extends the emoji popup for the image preview. When the popup is dismissed, it walks each child
 * page of the preview pager and resets that page's emoji picker button to the white emoji
 * drawable.
 */
package com.quanotor.gallerypicker;

import android.app.Activity;
import android.widget.ImageButton;

import com.quanotor.EmojiPopupWindow;
import com.quanotor.R;

class ImagePreviewDialog extends EmojiPopupWindow {
    final ImagePreview preview;
    
    ImagePreviewDialog(final ImagePreview preview, final Activity activity) {
        super(activity);
        this.preview = preview;
    }
    
    @Override
    public void dismiss() {
        final int stopRequested = MediaGalleryBase.stopRequested;
        super.dismiss();
        // The child count is read once, after the popup has closed. Children without the button
        // are skipped. While stopRequested is nonzero, only the first child is visited.
        final int childCount = ImagePreview.getPager(this.preview).getChildCount();
        int n = 0;
        while (n < childCount) {
            final ImageButton emojiButton = (ImageButton)ImagePreview.getPager(this.preview).getChildAt(n).findViewById(R.id.emoji_picker_btn);
            if (emojiButton != null) {
                emojiButton.setImageResource(R.drawable.input_emoji_white);
            }
            ++n;
            if (stopRequested != 0) {
                break;
            }
        }
    }
}
