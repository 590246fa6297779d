/*
 * Dialog button handler that removes the EULA activity's managed dialog 2, so showing it again
 * builds a new one.
 */
package com.quanotor;

import android.content.DialogInterface;

class CellularNetworkAlertListener implements DialogInterface.OnClickListener {
    final EULA eula;

    CellularNetworkAlertListener(EULA eula) {
        this.eula = eula;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.eula.removeDialog(2);
    }
}
