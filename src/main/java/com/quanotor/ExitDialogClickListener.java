/*
 * Any button of dialog 3 removes that dialog from Main and then finishes Main.
 */
package com.quanotor;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final Main main;

    ExitDialogClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.main.removeDialog(3);
        this.main.finish();
    }
}
