/*
 * Dialog button handler that removes dialog 8 from the EULA activity and sets its agree state to
 * AGREE_NONE.
 */
package com.quanotor;

import android.content.DialogInterface;

class EulaDisagreeListener implements DialogInterface.OnClickListener {
    final EULA eula;

    EulaDisagreeListener(EULA eula) {
        this.eula = eula;
    }

    public void onClick(DialogInterface dialog, int which) {
        eula.removeDialog(8);
        EULA.setAgreeState(eula, EulaChoice.AGREE_NONE);
    }
}
