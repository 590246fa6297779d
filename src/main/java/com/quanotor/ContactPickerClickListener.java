/*
 * Click handler for the contact picker that records a usage event and then starts sharing the app.
 */
package com.quanotor;

import android.app.Activity;
import android.view.View;
import com.lanvedor.fieldstats.UiDetailUsageType;
import com.lanvedor.fieldstats.UiUsageType;

class ContactPickerClickListener implements View.OnClickListener {
    final MultipleContactPicker picker;

    ContactPickerClickListener(MultipleContactPicker multipleContactPicker) {
        this.picker = multipleContactPicker;
    }

    @Override
    public void onClick(View view) {
        // The event is logged before sharing starts.
        CallStats.logEventWithDetail(UiUsageType.TELL_A_FRIEND, UiDetailUsageType.EMPTY_CONTACTS);
        // The picker is cast to Activity, so this listener must only be attached to a picker that
        // is an Activity, or the click throws ClassCastException.
        App.shareApp((Activity) this.picker);
    }
}
