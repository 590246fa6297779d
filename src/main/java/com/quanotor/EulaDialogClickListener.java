/*
 * Click listener that removes the EULA screen's managed dialog with id 1 when any button is
 * clicked.
 */
package com.quanotor;

import android.content.DialogInterface;

class EulaDialogClickListener implements DialogInterface.OnClickListener {

    final EULA eula;

    EulaDialogClickListener(EULA eula) {
        this.eula = eula;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        eula.removeDialog(1);
    }
}
