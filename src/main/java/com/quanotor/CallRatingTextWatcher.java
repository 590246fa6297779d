/*
 * Watches the call-rating feedback text. Each change is copied into the feedback field through
 * ViewInflater.applyText. After each edit, the length in code points is checked against the
 * activity's maximum to switch suggestions off or back on, and the submit state is refreshed.
 */
package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;

class CallRatingTextWatcher implements TextWatcher {
    /**
     * Input type the feedback field had before the no-suggestions flag was added; zero means
     * nothing is saved.
     */
    private int savedInputType;
    final CallRatingActivity activity;

    CallRatingTextWatcher(CallRatingActivity a) {
        this.activity = a;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ViewInflater.applyText(CallRatingActivity.getFeedbackEdit(this.activity), charSequence);
    }

    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // Counts code points, not chars, so a surrogate-pair emoji counts once: three such emoji
        // have length 6 but a count of 3.
        if (text.codePointCount(0, text.length()) >= CallRatingActivity.getMaxFeedbackLength() && this.savedInputType == 0) {
            this.savedInputType = CallRatingActivity.getFeedbackEdit(this.activity).getInputType();
            if (this.savedInputType == 0) {
                CallRatingActivity.refreshSubmitState(this.activity);
                return;
            }
            // 524288 is InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, OR'd onto the saved type; the
            // text is then set again and the cursor moved to its end.
            CallRatingActivity.getFeedbackEdit(this.activity).setInputType(this.savedInputType | 524288);
            CallRatingActivity.getFeedbackEdit(this.activity).setText(text);
            CallRatingActivity.getFeedbackEdit(this.activity).setSelection(text.length());
            if (App.debugFlag == 0) {
                CallRatingActivity.refreshSubmitState(this.activity);
                return;
            }
        }
        // Reached below the limit, or at it when a type is already saved; either way the saved
        // type is put back and the slot cleared to zero.
        if (this.savedInputType != 0) {
            CallRatingActivity.getFeedbackEdit(this.activity).setInputType(this.savedInputType);
            this.savedInputType = 0;
        }
        CallRatingActivity.refreshSubmitState(this.activity);
    }
}
