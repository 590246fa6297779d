/*
 * Click handler that opens the SettingsGoogleDrive screen, using the fragment's host activity as
 * the intent context and starting it through the fragment.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

import com.quanotor.gdrive.SettingsGoogleDrive;

class SettingsDriveClickListener implements View.OnClickListener {
    final ConversationsFragment fragment;

    SettingsDriveClickListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SettingsGoogleDrive.class));
    }
}
