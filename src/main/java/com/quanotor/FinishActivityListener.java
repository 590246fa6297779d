package com.quanotor;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final ActivityProvider owner;

    FinishActivityListener(ActivityProvider activityProvider) {
        this.owner = activityProvider;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityProvider.getActivity(owner).finish();
    }
}
