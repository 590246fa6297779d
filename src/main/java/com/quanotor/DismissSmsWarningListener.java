/*
 * Dialog button handler for the SMS default-app warning: it removes dialog 0, passes the warning
 * to handleWarningAccepted, then finishes the warning activity.
 */
package com.quanotor;

import android.content.DialogInterface;

class DismissSmsWarningListener implements DialogInterface.OnClickListener {
    final SmsDefaultAppWarning warning;
    
    DismissSmsWarningListener(final SmsDefaultAppWarning warning) {
        this.warning = warning;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.warning.removeDialog(0);
        SmsDefaultAppWarning.handleWarningAccepted(this.warning);
        this.warning.finish();
    }
}
