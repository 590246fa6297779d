/*
 * On a click, opens a single-choice list dialog for the Drive network setting, giving it a title
 * and option list taken from the resources and the current choice from GoogleDriveService.
 */
package com.quanotor.gdrive;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class NetworkSettingsClickListener implements View.OnClickListener {
	private static final String[] extraKeys;

	static {
		String[] encoded = {"", "", "", ""};
		int[] key = {84, 7, 123, 87, 70};
		String[] decoded = new String[encoded.length];
		// Each key's chars are XORed with key[i % 5], then interned and passed through
		// yo.ApplyYou.
		for (int n = 0; n < encoded.length; n++) {
			char[] cs = encoded[n].toCharArray();
			for (int i = 0; i < cs.length; i++) cs[i] = (char) (key[i % 5] ^ cs[i]);
			decoded[n] = yo.ApplyYou(new String(cs).intern());
		}
		extraKeys = decoded;
	}

	final SettingsGoogleDrive settings;
	
	NetworkSettingsClickListener(SettingsGoogleDrive s) { settings = s; }
	
	@Override
	public void onClick(View view) {
		DialogFragment d = new SingleChoiceListDialogFragment();
		Bundle b = new Bundle();
		
		// The four Bundle keys come from extraKeys, built once in the static block. The int 11
		// goes in together with the title, the options array, and the current setting as the
		// preselected value.
		b.putInt(extraKeys[1], 11);
		b.putString(extraKeys[3], settings.getString(R.string.settings_gdrive_network_settings_title));
		b.putStringArray(extraKeys[2], settings.getResources().getStringArray(R.array.gdrive_backup_network_settings_options));
		b.putInt(extraKeys[0], GoogleDriveService.getNetworkSetting());
		
		d.setArguments(b);
		// The fragment is shown with a null tag, so no tag is set for finding it in the fragment
		// manager.
		d.show(settings.getSupportFragmentManager(), null);
	}
}
