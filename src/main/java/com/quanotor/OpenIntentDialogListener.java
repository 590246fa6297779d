/*
 * Dialog button listener that removes dialog 115 from the activity and then starts an activity
 * from an intent with a fixed action and, as its data, the URI from UpdateChecker.getPrimaryUri().
 */
package com.quanotor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class OpenIntentDialogListener implements DialogInterface.OnClickListener {
    private static final String action = jo.yousef.whatsapp.yo.ApplyYou("".intern());
    final Activity activity;

    OpenIntentDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removed rather than dismissed, so a later showDialog(115) builds it again.
        this.activity.removeDialog(115);
        Intent socialProviderFlowIntent = new Intent(action);
        socialProviderFlowIntent.setData(UpdateChecker.getPrimaryUri());
        this.activity.startActivity(socialProviderFlowIntent);
    }
}
