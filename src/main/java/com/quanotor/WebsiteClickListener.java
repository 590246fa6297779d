package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.FieldValue;

/**
 * Opens the web address of the shared contact's row that was tapped (the row carries its field).
 */
class WebsiteClickListener implements View.OnClickListener {
    final ViewSharedContactActivity activity;

    WebsiteClickListener(ViewSharedContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FieldValue field = (FieldValue) view.getTag();
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(field.value)));
    }
}
