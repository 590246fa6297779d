/*
 * Any button press on its dialog makes the EULA activity show dialog 5, whichever button was
 * pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class EulaShowDialogListener implements DialogInterface.OnClickListener {
	final EULA eula;
	
	
	EulaShowDialogListener(EULA eula) {
		this.eula = eula;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		eula.showDialog(5);
	}
}
