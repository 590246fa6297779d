/*
 * Handler that removes EULA dialog 6. If IntegrityGuard.describeDevice returns a non-null value it
 * shows dialog 8; otherwise it resets the agree state to AGREE_NONE.
 */
package com.quanotor;

import android.content.DialogInterface;

class EulaDialogClickListener2 implements DialogInterface.OnClickListener {
    final EULA eula;

    EulaDialogClickListener2(EULA eula) {
        this.eula = eula;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.eula.removeDialog(6);
        if (IntegrityGuard.describeDevice() != null) {
            eula.showDialog(8);
            // When App.debugFlag is nonzero, the agree state is reset even after dialog 8 is
            // shown.
            if (App.debugFlag == 0) {
                return;
            }
        }
        EULA.setAgreeState(this.eula, EulaChoice.AGREE_NONE);
    }
}
