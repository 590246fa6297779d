/*
 * On a click, shows a ProfileNameDialog for the activity, prefilled with App.getSavedFilter's
 * value and answered through a StatusTextCallback wrapping this listener; it passes 25, 0 and the
 * no_empty_name message unchanged.
 */
package com.quanotor;

import android.view.View;

class ProfileNameClickListener implements View.OnClickListener {

    ProfileNameClickListener(ProfileInfoActivity profileinfoactivity)
    {
        super();
        activity = profileinfoactivity;
    }

    @Override
    public void onClick(View view)
    {
        StatusTextCallback statustextcallback = new StatusTextCallback(this);
        String s = App.getSavedFilter(activity);
        (new ProfileNameDialog(activity, R.string.settings_dialog_title, s, statustextcallback, 25, 0, R.string.no_empty_name)).show();
    }

    final ProfileInfoActivity activity;
}
