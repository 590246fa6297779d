/*
 * Watches the caption field and reformats the text after each change. It shows a
 * remaining-character counter once fewer than 30 of 160 code points remain. Once the text reaches
 * 160 code points, it swaps in the saved input type with an extra flag ORed in, and restores the
 * saved type on a later change. savedInputType holds the original type, and 0 means nothing is
 * saved.
 */
package com.quanotor.camera;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lanvedor.util.TextFormatter;
import com.quanotor.ViewInflater;

class CaptionLengthWatcher implements TextWatcher {
    final CameraActivity activity;
    final TextView counter;
    private int savedInputType;

    CaptionLengthWatcher(CameraActivity activity, TextView counter) {
        savedInputType = 0;
        this.activity = activity;
        this.counter = counter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean flag = CameraActivity.legacyFlow;
        String text = s.toString();
        TextFormatter.format(s, CameraActivity.getCaptionEntry(this.activity).getContext(), CameraActivity.getCaptionEntry(this.activity).getPaint());
        // Counting code points rather than chars makes a surrogate pair count once toward the 160
        // limit.
        int length = text.codePointCount(0, text.length());
        // E.g. 140 code points leaves 20, which is under 30, so the counter shows 20; with
        // legacyFlow set it is hidden again straight away.
        if (160 - length < 30) {
            this.counter.setVisibility(View.VISIBLE);
            this.counter.setText(Integer.toString(160 - length));

            if (flag) {
                this.counter.setVisibility(View.GONE);
            }
        } else {
            this.counter.setVisibility(View.GONE);
        }

        // This only runs when no type is saved yet. The text is set again with the caret at its
        // end so the changed input type takes effect on the current content.
        if (length >= 160 && savedInputType == 0) {
            savedInputType = CameraActivity.getCaptionEntry(this.activity).getInputType();
            // An input type of 0 cannot be told apart from "none saved", so nothing is swapped.
            if (savedInputType == 0) {
                return;
            }
            CameraActivity.getCaptionEntry(this.activity).setInputType(524288 | savedInputType);
            CameraActivity.getCaptionEntry(this.activity).setText(text);
            CameraActivity.getCaptionEntry(this.activity).setSelection(text.length());

            if (!flag) {
                return;
            }
        }

        // Any call that finds a saved type puts it back and clears it, so the flagged type is not
        // kept beyond a later change.
        if (savedInputType != 0) {
            CameraActivity.getCaptionEntry(this.activity).setInputType(savedInputType);
            savedInputType = 0;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ViewInflater.applyText(CameraActivity.getCaptionEntry(this.activity), s);
    }
}
