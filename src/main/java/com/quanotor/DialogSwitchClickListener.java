package com.quanotor;

import android.content.DialogInterface;

class DialogSwitchClickListener implements DialogInterface.OnClickListener {
    final ActivityProvider host;

    DialogSwitchClickListener(ActivityProvider activityProvider) {
        this.host = activityProvider;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ActivityProvider.getActivity(this.host).removeDialog(105);
        ActivityProvider.getActivity(this.host).showDialog(106);
    }
}
