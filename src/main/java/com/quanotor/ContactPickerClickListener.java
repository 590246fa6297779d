package com.quanotor;

import android.app.Activity;
import android.view.View;
import com.lanvedor.fieldstats.EventDetail;
import com.lanvedor.fieldstats.EventType;

class ContactPickerClickListener implements View.OnClickListener {
    final MultipleContactPicker picker;

    ContactPickerClickListener(MultipleContactPicker multipleContactPicker) {
        this.picker = multipleContactPicker;
    }

    @Override
    public void onClick(View view) {
        CallStats.logEventWithDetail(EventType.TELL_A_FRIEND, EventDetail.EMPTY_CONTACTS);
        App.shareApp((Activity) this.picker);
    }
}
