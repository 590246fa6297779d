/*
 * Opens the activity's managed dialog with id 50 when the view is clicked.
 */
package com.quanotor;

import android.view.View;

class SetStatusClickListener implements View.OnClickListener{
    final SetStatus status;

    SetStatusClickListener(SetStatus status) {
        this.status = status;
    }
    @Override
    public void onClick(View v) {
        status.showDialog(50);
    }
}
