/*
 * Dialog button listener that removes dialog id 123 from its UserFeedbackActivity, whichever
 * button was pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class UserFeedbackDialogListener implements DialogInterface.OnClickListener {
    final UserFeedbackActivity activity;

    UserFeedbackDialogListener(UserFeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(123);
    }
}
