/*
 * Clicking removes managed dialog 1 and then submits the name again through
 * RegisterName.submitName.
 */
package com.quanotor;

import android.content.DialogInterface;

class InitializationRetryClickListener implements DialogInterface.OnClickListener {
    final RegisterName registerName;

    InitializationRetryClickListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.registerName.removeDialog(1);
        RegisterName.submitName(this.registerName);
    }
}
