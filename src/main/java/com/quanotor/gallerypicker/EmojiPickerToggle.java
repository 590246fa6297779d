/*
 * Toggles the emoji popup for a caption entry in the image preview. A tap while the popup is
 * showing dismisses it. Otherwise it opens the popup anchored to the emoji button and switches the
 * emoji button on the pager's attached pages to a keyboard icon.
 */
package com.quanotor.gallerypicker;

import android.view.View;
import android.widget.ImageButton;

import com.quanotor.ConversationTextEntry;
import com.quanotor.R;

class EmojiPickerToggle implements View.OnClickListener {
    final ConversationTextEntry entry;
    final ImageButton emojiButton;
    final ImagePreviewPagerAdapter holder;

    EmojiPickerToggle(ImagePreviewPagerAdapter adapter, ImageButton emojiButton, ConversationTextEntry entry) {
        this.holder = adapter;
        this.emojiButton = emojiButton;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        int liveLogging = MediaGalleryBase.stopRequested;
        if (ImagePreview.getMediaLoader(this.holder.preview).isShowing()) {
            ImagePreview.getMediaLoader(this.holder.preview).dismiss();
            // With the flag at zero, dismissing ends the call. A non-zero flag falls through and
            // reopens the popup.
            if (liveLogging == 0) {
                return;
            }
        }
        ImagePreview.getMediaLoader(this.holder.preview).show(this.emojiButton, this.emojiButton, this.emojiButton, this.entry);
        // Only pages the pager currently holds as children are updated, and a child without the
        // button is skipped. A non-zero flag stops after the first child.
        int childCount = ImagePreview.getPager(this.holder.preview).getChildCount();
        int i = 0;
        while (i < childCount) {
            ImageButton r = (ImageButton) ImagePreview.getPager(this.holder.preview).getChildAt(i).findViewById(R.id.emoji_picker_btn);
            if (r != null) {
                r.setImageResource(R.drawable.input_kbd_white);
            }
            i++;
            if (liveLogging != 0) {
                return;
            }
        }
    }
}
