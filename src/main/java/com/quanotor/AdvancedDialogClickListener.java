/*
 * Click handler that makes the bound Advanced activity show its managed dialog with id 1 whenever
 * the view is tapped.
 */
package com.quanotor;

import android.view.View;

class AdvancedDialogClickListener implements View.OnClickListener {

    final Advanced activity;

    AdvancedDialogClickListener(Advanced advanced) {
        activity = advanced;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(1);
    }
}
