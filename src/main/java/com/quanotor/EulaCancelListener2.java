/*
 * When the EULA dialog is cancelled, dialog 7 is removed so it is built anew next time, and dialog
 * 8 is shown in its place.
 */
package com.quanotor;

import android.content.DialogInterface;

class EulaCancelListener2 implements DialogInterface.OnCancelListener {
	final EULA eula;
	
	
	EulaCancelListener2(EULA eula) {
		this.eula = eula;
	}
	
	
	@Override
	public void onCancel(DialogInterface dialog) {
		eula.removeDialog(7);
		eula.showDialog(8);
	}
}
