/*
 * Dialog button handler that only removes dialog 2 from the EULA activity.
 */
package com.quanotor;

import android.content.DialogInterface;

class EulaDismissListener implements DialogInterface.OnClickListener {
	final EULA eula;
    
    EulaDismissListener(EULA eula) {
        super();
        this.eula = eula;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        eula.removeDialog(2);
    }
}
