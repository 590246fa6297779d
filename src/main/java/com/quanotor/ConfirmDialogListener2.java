/*
 * Dialog button handler that calls BlockListManager.blockContact with the stored activity, a false
 * flag and the stored jid, whichever button was pressed.
 */
package com.quanotor;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmDialogListener2 implements DialogInterface.OnClickListener {
    final Activity activity;
    final String jid;

    ConfirmDialogListener2(Activity activity, String jid) {
        this.activity = activity;
        this.jid = jid;
    }

    public void onClick(DialogInterface dialog, int which) {
        BlockListManager.blockContact(this.activity, false, this.jid);
    }
}
