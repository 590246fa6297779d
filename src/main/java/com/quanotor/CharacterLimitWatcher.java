/*
 * Watches the caption field of a video preview screen. It formats the text, shows a countdown of
 * characters left out of 160, and changes the field's input type while the text is at or over that
 * limit. savedInputType carries state between calls: nonzero means the extra flag is applied, and
 * the value is the type to restore.
 */
package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class CharacterLimitWatcher implements TextWatcher {
    final VideoPreviewActivity activity;
    final TextView counter;
    private int savedInputType;

    CharacterLimitWatcher(VideoPreviewActivity activity, TextView counter) {
        this.savedInputType = 0;
        this.activity = activity;
        this.counter = counter;
    }

    public void afterTextChanged(Editable s) {
        int flag = App.debugFlag;
        String text = s.toString();
        com.lanvedor.util.TextFormatter.format(s, VideoPreviewActivity.getCaptionEntry(this.activity).getContext(), VideoPreviewActivity.getCaptionEntry(this.activity).getPaint());
        // Counts code points, not chars, so a surrogate pair such as an emoji counts as one.
        int len = text.codePointCount(0, text.length());
        // The counter shows only within 30 of the limit: 140 code points shows 20, while 130
        // leaves 30 left and stays hidden.
        if (160 - len < 30) {
            this.counter.setVisibility(0);
            this.counter.setText(Integer.toString(160 - len));
            if (flag != 0) {
                this.counter.setVisibility(8);
            }
        } else {
            this.counter.setVisibility(8);
        }
        // At the limit, add flag 0x80000 to the input type; restore it once below
        if (len >= 160 && this.savedInputType == 0) {
            this.savedInputType = VideoPreviewActivity.getCaptionEntry(this.activity).getInputType();
            // A field whose input type is zero gives nothing to restore later, so the method stops
            // without changing it.
            if (this.savedInputType == 0) {
                return;
            }
            VideoPreviewActivity.getCaptionEntry(this.activity).setInputType(this.savedInputType | 524288);
            // The text is set again after the input type change, and the cursor is moved to its
            // end.
            VideoPreviewActivity.getCaptionEntry(this.activity).setText(text);
            VideoPreviewActivity.getCaptionEntry(this.activity).setSelection(text.length());
            if (flag == 0) {
                return;
            }
        }
        // Any type still saved at this point is restored, and the saved state is cleared.
        if (this.savedInputType != 0) {
            VideoPreviewActivity.getCaptionEntry(this.activity).setInputType(this.savedInputType);
            this.savedInputType = 0;
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Every text change also passes the new characters to ViewInflater.applyText for the caption
     * field.
     */
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ViewInflater.applyText(VideoPreviewActivity.getCaptionEntry(this.activity), charSequence);
    }
}
