/*
 * Watches the new-group name field. After each edit it formats the text and shows the remaining
 * allowance, ConfigStore.batchSize minus the code-point count. At the limit it adds flag 524288 to
 * the field's input type and keeps the original in inputType. Below the limit it restores that
 * type.
 */
package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvedor.util.TextFormatter;

class GroupNameTextWatcher implements TextWatcher {
    final NewGroup group;
    /**
     * Zero means no input type is currently saved; any other value is the type to restore.
     */
    private int inputType;

    GroupNameTextWatcher(NewGroup group) {
        super();
        this.group = group;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        TextFormatter.format(editable, this.group, NewGroup.getGroupNameInput(this.group).getPaint());
        // Counts code points, so a surrogate pair counts once; with batchSize 25 and 20 code
        // points the counter shows 5.
        int codePointCount = s.codePointCount(0, s.length());
        NewGroup.getCounterView(this.group).setText(Integer.toString(ConfigStore.batchSize - codePointCount));
        if(codePointCount >= ConfigStore.batchSize && (this.inputType == 0)) {
            this.inputType = NewGroup.getGroupNameInput(this.group).getInputType();
            if(this.inputType == 0) {
                return;
            }

            // 524288 is InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS. The text and cursor are set again
            // right after so the field shows the same content under the new type.
            NewGroup.getGroupNameInput(this.group).setInputType(this.inputType | 524288);
            NewGroup.getGroupNameInput(this.group).setText(s);
            NewGroup.getGroupNameInput(this.group).setSelection(s.length());
            if(App.debugFlag == 0) {
                return;
            }
        }

        // Reached below the limit, or with a non-zero debugFlag; it restores the saved type once
        // and then clears the saved value.
        if(this.inputType != 0) {
            NewGroup.getGroupNameInput(this.group).setInputType(this.inputType);
            this.inputType = 0;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ViewInflater.applyText(NewGroup.getGroupNameInput(this.group), s);
    }
}
