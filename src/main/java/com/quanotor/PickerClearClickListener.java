/*
 * Clears the contact picker's search on click: it hides the clear button first, then empties the
 * search text field.
 */
package com.quanotor;

import android.view.View;

class PickerClearClickListener implements View.OnClickListener{
    final MultipleContactPicker picker;

    PickerClearClickListener(MultipleContactPicker multipleContactPicker) {
        this.picker = multipleContactPicker;
    }

    @Override
    public void onClick(View v) {
        MultipleContactPicker.getClearSearchButton(picker).setVisibility(View.GONE);
        MultipleContactPicker.getSearchEditText(picker).setText("");
    }
}
