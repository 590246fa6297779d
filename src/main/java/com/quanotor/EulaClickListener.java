/*
 * Dialog click handler for the EULA screen. Any button removes dialog 3 and then hands off to
 * EULA.registerPhone.
 */
package com.quanotor;

import android.content.DialogInterface;

class EulaClickListener implements DialogInterface.OnClickListener {
    final EULA eula;
    EulaClickListener(final EULA eula) {
        super();
        this.eula = eula;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        eula.removeDialog(3);
        EULA.registerPhone(eula);
    }
}
