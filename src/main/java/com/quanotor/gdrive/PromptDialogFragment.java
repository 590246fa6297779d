package com.quanotor.gdrive;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

public class PromptDialogFragment extends DialogFragment {

	private static final String[] stringTable;
	DriveProgressListener2 listener;
	
	static {
		// Initialize the encoded strings.
		// Each entry is XORed with a five-char key and then passed through yo.ApplyYou.
		String[] table = new String[18];
		String encoded = "";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char c = chars[pos];
				char key;
				switch (pos % 5) {
				case 0:
					key = '\f';
					break;
				case 1:
					key = '/';
					break;
				case 2:
					key = '\u0006';
					break;
				case 3:
					key = 's';
					break;
				default:
					key = '%';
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
				encoded = "";
				index = 7;
				state = 6;
				continue;
			case 6:
				table[index] = decoded;
				encoded = "";
				index = 8;
				state = 7;
				continue;
			case 7:
				table[index] = decoded;
				encoded = "";
				index = 9;
				state = 8;
				continue;
			case 8:
				table[index] = decoded;
				encoded = "";
				index = 10;
				state = 9;
				continue;
			case 9:
				table[index] = decoded;
				encoded = "";
				index = 11;
				state = 10;
				continue;
			case 10:
				table[index] = decoded;
				encoded = "";
				index = 12;
				state = 11;
				continue;
			case 11:
				table[index] = decoded;
				encoded = "";
				index = 13;
				state = 12;
				continue;
			case 12:
				table[index] = decoded;
				encoded = "";
				index = 14;
				state = 13;
				continue;
			case 13:
				table[index] = decoded;
				encoded = "";
				index = 15;
				state = 14;
				continue;
			case 14:
				table[index] = decoded;
				encoded = "";
				index = 16;
				state = 15;
				continue;
			case 15:
				table[index] = decoded;
				encoded = "";
				index = 17;
				state = 16;
				continue;
			case 16:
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
	
	private void stackButtonsIfWide(View v) {
		int flag = GoogleDriveService.controlFlag;
		LinearLayout panel = (LinearLayout)v.findViewById(R.id.buttonPanel);
		Button button1 = ((Button)panel.findViewById(android.R.id.button1));
		Button button2 = ((Button)panel.findViewById(android.R.id.button2));
		Button button3 = ((Button)panel.findViewById(android.R.id.button3));
		float minWidth = 0.0f;
		minWidth += panel.getPaddingLeft();
		minWidth += panel.getPaddingRight();
		Button buttons[] = {button1, button2, button3};
		int count = buttons.length;
		int index = 0;
		while (count > index) {
			Button button = buttons[index];
			try {
				// Visible or invisible buttons take up space; gone ones don't.
				if (button.getVisibility() == 0 || button.getVisibility() == 4) {
					float textWidth = (button.getPaint().measureText(button.getText().toString()) + button.getPaddingLeft());
					minWidth += (textWidth + button.getPaddingRight());
				}
				index++;
			} catch (ClassCastException e) {
				throw e;
			}
			if (flag != 0) {
				break;
			}
		}
		Log.i(stringTable[1] + minWidth + stringTable[2] + getDialog().getWindow().getWindowManager().getDefaultDisplay().getWidth());
		if (minWidth >= getDialog().getWindow().getWindowManager().getDefaultDisplay().getWidth()) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
			button1.setLayoutParams(layoutParams);
			button2.setLayoutParams(layoutParams);
			button3.setLayoutParams(layoutParams);
			panel.setOrientation(1);
			panel.removeAllViews();
			panel.addView(button1);
			panel.addView(button2);
			panel.addView(button3);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = ((DriveProgressListener2)activity);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + stringTable[0]);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int flag = GoogleDriveService.controlFlag;
		View v = inflater.inflate(R.layout.abc_alert_dialog_material, container, false);
		Bundle args = getArguments();
		try {
			boolean hasId = args.containsKey(stringTable[3]);
			if (hasId == false) {
				throw new IllegalStateException(stringTable[17]);
			}
		} catch (ClassCastException e) {
			throw e;
		}
		v.findViewById(R.id.customPanel).setVisibility(8);
		int id = args.getInt(stringTable[11]);
		if (args.containsKey(stringTable[12])) {
			((TextView)v.findViewById(R.id.alertTitle)).setText(args.getString(stringTable[8]));
			if (flag != 0) {
				v.findViewById(R.id.topPanel).setVisibility(8);
				getDialog().getWindow().requestFeature(1);
			}
		} else {
			v.findViewById(R.id.topPanel).setVisibility(8);
			getDialog().getWindow().requestFeature(1);
		}
		if (args.containsKey(stringTable[7])) {
			((TextView)v.findViewById(android.R.id.message)).setText(args.getString(stringTable[13]));
			if (flag != 0) {
				v.findViewById(android.R.id.message).setVisibility(8);
			}
		} else {
			v.findViewById(android.R.id.message).setVisibility(8);
		}
		Button promptOption1Button = (Button)v.findViewById(android.R.id.button1);
		Button promptOption2Button = (Button)v.findViewById(android.R.id.button2);
		Button promptOption3Button = (Button)v.findViewById(android.R.id.button3);
		if (args.containsKey(stringTable[9])) {
			promptOption3Button.setText(args.getString(stringTable[14]));
			promptOption3Button.setOnClickListener(new PromptChoiceClickListener(this, id));
			if (flag != 0) {
				promptOption3Button.setVisibility(8);
			}
		} else {
			promptOption3Button.setVisibility(8);
		}
		if (args.containsKey(stringTable[4])) {
			promptOption1Button.setText(args.getString(stringTable[5]));
			promptOption1Button.setOnClickListener(new PromptChoiceListener(this, id));
			if (flag != 0) {
				promptOption1Button.setVisibility(8);
			}
		} else {
			promptOption1Button.setVisibility(8);
		}
		if (args.containsKey(stringTable[10])) {
			promptOption2Button.setText(args.getString(stringTable[15]));
			promptOption2Button.setOnClickListener(new DialogOptionClickListener(this, id));
			if (flag != 0) {
				promptOption2Button.setVisibility(8);
			}
		} else {
			promptOption2Button.setVisibility(8);
		}
		if (args.containsKey(stringTable[6])) {
			getDialog().setCanceledOnTouchOutside(args.getBoolean(stringTable[16]));
		}
		stackButtonsIfWide(v);
		return v;
	}
}
