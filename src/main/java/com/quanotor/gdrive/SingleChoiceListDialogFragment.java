/*
 * Shows a titled single-choice list dialog built entirely from fragment arguments. onAttach stores
 * the host activity as listener, and the framework calls it before onCreateDialog. Each item click
 * goes to SingleChoiceClickListener along with an int id taken from the arguments.
 */
package com.quanotor.gdrive;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.quanotor.R;

import jo.yousef.whatsapp.yo;

public class SingleChoiceListDialogFragment extends DialogFragment {

	private static final String[] stringTable;
	ProgressListener2 listener;
	
	static {
		// Initialize the encoded strings.
		// Each entry is XORed with a five-char key and then passed through yo.ApplyYou.
		String[] table = new String[7];
		String encoded = "";
		int state = -1;
		int index = 0;
		// State -1 fills slot 0, states 0 to 4 fill slots 1 to 5, and state 5 fills slot 6 and
		// exits.
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char c = chars[pos];
				char key;
				switch (pos % 5) {
				case 0:
					key = '\u001b';
					break;
				case 1:
					key = ':';
					break;
				case 2:
					key = '6';
					break;
				case 3:
					key = '\"';
					break;
				default:
					key = '\u001b';
				}
				chars[pos] = (char) (key ^ c);
			}
			String decoded = yo.ApplyYou(new String(chars).intern());
			switch (state) {
			case 0:
				table[index] = decoded;
				encoded = "";
				index = 2;
				state = 1;
				continue;
			case 1:
				table[index] = decoded;
				encoded = "";
				index = 3;
				state = 2;
				continue;
			case 2:
				table[index] = decoded;
				encoded = "";
				index = 4;
				state = 3;
				continue;
			case 3:
				table[index] = decoded;
				encoded = "";
				index = 5;
				state = 4;
				continue;
			case 4:
				table[index] = decoded;
				encoded = "";
				index = 6;
				state = 5;
				continue;
			case 5:
				table[index] = decoded;
				break;
			default:
				table[index] = decoded;
				encoded = "";
				index = 1;
				state = 0;
				continue;
			}
			break;
		}
		stringTable = table;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement ProgressListener2 fails here with a ClassCastException
		// whose message names the activity.
		try {
			listener = ((ProgressListener2)activity);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + stringTable[6]);
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// The arguments must carry the key checked here; without it no dialog is built and an
		// IllegalStateException is thrown.
		try {
			boolean hasId = args.containsKey(stringTable[0]);
			if (hasId == false) {
				throw new IllegalStateException(stringTable[4]);
			}
		} catch (ClassCastException e) {
			throw e;
		}
		int id = args.getInt(stringTable[3]);
		// The preselected index comes from an int argument, which Bundle.getInt returns as 0 when
		// absent. The cancel button has no listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(getActivity()).setTitle(args.getString(stringTable[5]))
				.setSingleChoiceItems(args.getStringArray(stringTable[1]), args.getInt(stringTable[2]), new SingleChoiceClickListener(this, id))
				.setPositiveButton(R.string.cancel, null).create();
	}
}
